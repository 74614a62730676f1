/*
 * Server reply to a step or completion post, bound from JSON by JsonBinder through the JsonField
 * keys IsSuccess, Msg and Code.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.annotation.JsonField;

import java.io.Serializable;

public class TaskResponseResult implements Serializable {
    private static final long serialVersionUID = 6073778433506899306L;
    /**
     * There are no setters, so these fields get their values only through the JSON binding.
     */
    @JsonField(value = "IsSuccess")
    private boolean success;
    @JsonField(value = "Msg")
    private String msg;
    @JsonField(value = "Code")
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TaskResponseResult{" +
                "isSuccess=" + success +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
