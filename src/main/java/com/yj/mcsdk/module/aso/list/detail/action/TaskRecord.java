/*
 * Serializable record pairing an AsoTask with a time value and a TaskStatus; setters are
 * package-private, so only this package fills it.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.module.aso.list.AsoTask;

import java.io.Serializable;

public class TaskRecord implements Serializable {
    private static final long serialVersionUID = 5438151697905646692L;

    private AsoTask             task;//任务信息
    /**
     * Starts at 0 until setTime is called; this class sets no unit for it.
     */
    private long                time   = 0;
    private TaskStatus          status;//任务状态

    public AsoTask getTask() {
        return task;
    }

    void setTask(AsoTask task) {
        this.task = task;
    }

    public long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    public TaskStatus getStatus() {
        return status;
    }

    void setStatus(TaskStatus status) {
        this.status = status;
    }

    /**
     * Has one constant, ERROR, which carries a message string set through the constructor.
     */
    public enum TaskStatus {
        ERROR("")
        ;

        public String message;

        TaskStatus(String message) {
            this.message = message;
        }
    }

}
