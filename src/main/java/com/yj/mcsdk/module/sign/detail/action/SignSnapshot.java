/*
 * Serializable record that pairs a sign task with a key and a value. Every field can be read from
 * anywhere, but the setters are package-private, so only classes in this package can fill it.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.io.Serializable;

public class SignSnapshot implements Serializable {

    private static final long serialVersionUID = 6051892949904746726L;

    private com.yj.mcsdk.module.sign.SignTaskInfo sign;

    private String key;

    private String value;

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    public com.yj.mcsdk.module.sign.SignTaskInfo getSign() {
        return sign;
    }

    void setSign(com.yj.mcsdk.module.sign.SignTaskInfo sign) {
        this.sign = sign;
    }

}
