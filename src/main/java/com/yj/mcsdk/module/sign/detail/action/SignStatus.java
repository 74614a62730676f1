/*
 * Serializable record that pairs a sign task's info with an error type; its setters are
 * package-private, so only classes in this package can fill it.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

public class SignStatus implements Serializable {
    private static final long serialVersionUID = 5438151697905646692L;

    public SignTaskInfo getSignInfo() {
        return signInfo;
    }

    void setSignInfo(SignTaskInfo signInfo) {
        this.signInfo = signInfo;
    }

    public SignErrorType getErrorType() {
        return errorType;
    }

    void setErrorType(SignErrorType errorType) {
        this.errorType = errorType;
    }

    private long timestamp = 0;
    private SignTaskInfo signInfo;

    private SignErrorType errorType;

    /**
     * Each error constant carries a public message string that its constructor sets.
     */
    public enum SignErrorType {
        ERROR(""),
        ;
        public String message;

        SignErrorType(String message) {
            this.message = message;
        }
    }

}
