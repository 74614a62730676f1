/*
 * The serializable result of AppTaskAction: the number of seconds the task app was counted as
 * running, and the sign info it belongs to.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.io.Serializable;

/*
直接传递给上层的数据
 */
public class SignProgress implements Serializable {
    private static final long serialVersionUID = 8002588040909828040L;
    /**
     * Starts at 0. AppTaskAction adds one for each second it sees the app running and compares the
     * total with TaskTimes.
     */
    private int count = 0;
    private com.yj.mcsdk.module.sign.SignTaskInfo sign;

    public int getCount() {
        return count;
    }

    /*package*/ void setCount(int count) {
        this.count = count;
    }

    public com.yj.mcsdk.module.sign.SignTaskInfo getSign() {
        return sign;
    }

    void setSign(com.yj.mcsdk.module.sign.SignTaskInfo sign) {
        this.sign = sign;
    }
}
