/*
 * Serializable result of the permission check, holding its sign task; only classes in this package
 * can set it.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.io.Serializable;

public class SignResult implements Serializable {

    private static final long serialVersionUID = 7011001610957950226L;
    private com.yj.mcsdk.module.sign.SignTaskInfo sign;

    public com.yj.mcsdk.module.sign.SignTaskInfo getSign() {
        return sign;
    }

    void setSign(com.yj.mcsdk.module.sign.SignTaskInfo sign) {
        this.sign = sign;
    }

}
