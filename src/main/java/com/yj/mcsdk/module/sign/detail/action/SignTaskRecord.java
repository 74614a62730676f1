/*
 * The serializable output of SignTaskApplyAction, carrying only the sign info. Its setter is
 * package-private, so only classes in this package can fill it.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.io.Serializable;

public class SignTaskRecord implements Serializable {
    private static final long serialVersionUID = -7663895659658715550L;
    private com.yj.mcsdk.module.sign.SignTaskInfo sign;

    public com.yj.mcsdk.module.sign.SignTaskInfo getSign() {
        return sign;
    }

    /*package*/ void setSign(com.yj.mcsdk.module.sign.SignTaskInfo sign) {
        this.sign = sign;
    }
}
