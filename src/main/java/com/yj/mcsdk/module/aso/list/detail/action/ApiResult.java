/*
 * Holds the success flag, message and code that the task server returns; TaskStatusUpdater builds
 * it from the response JSON through JsonBinder, keyed by the JsonField names.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.annotation.JsonField;

import java.io.Serializable;

public class ApiResult implements Serializable {
    private static final long serialVersionUID = 6073778433506899306L;

    @JsonField("IsSuccess")
    private boolean isSuccess;

    @JsonField("Msg")
    private String msg;

    @JsonField("Code")
    private String code;

    /**
     * Callers check this flag before trusting the result; a failed HTTP call gives a null
     * ApiResult rather than a false flag.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return msg;
    }
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TaskResponseResult{" +
                "isSuccess=" + isSuccess +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
