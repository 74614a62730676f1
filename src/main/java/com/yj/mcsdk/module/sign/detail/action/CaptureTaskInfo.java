/*
 * A serializable holder that pairs sign-in task info with a StringListProvider. The provider field
 * is transient, so only the sign info is serialized, and a deserialized instance has a null
 * asoTask.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;

import java.io.Serializable;

public class CaptureTaskInfo implements Serializable {
    private static final long serialVersionUID = 7289201481022532337L;
    private com.yj.mcsdk.module.sign.SignTaskInfo sign;
    private transient StringListProvider asoTask;

    public com.yj.mcsdk.module.sign.SignTaskInfo getSign() {
        return sign;
    }

    public void setSign(com.yj.mcsdk.module.sign.SignTaskInfo sign) {
        this.sign = sign;
    }

    public StringListProvider getAsoTask() {
        return asoTask;
    }

    public void setAsoTask(StringListProvider asoTask) {
        this.asoTask = asoTask;
    }
}
