/*
 * Serializable record of one task run: whether it succeeded, a message, the AsoTask and whether
 * the app store was reached. Getters are public but setters are package-private, so only classes
 * in this package change it.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.module.aso.list.AsoTask;

import java.io.Serializable;

public class AppTaskState implements Serializable {
    private static final long serialVersionUID = 6051892949904746726L;

    /**
     * Both flags start false and stay false until a setter in this package changes them.
     */
    private boolean             success = false;//运行状态
    private String              message;//消息
    private AsoTask task;//任务信息
    private boolean             started = false;//已进入应用商城

    public boolean getSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    public AsoTask getTask() {
        return task;
    }

    void setTask(AsoTask task) {
        this.task = task;
    }

    public boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

}
