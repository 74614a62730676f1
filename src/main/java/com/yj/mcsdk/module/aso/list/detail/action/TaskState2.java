/*
 * Serializable holder for the AsoTask that PermissionCheckAction saves and restores through
 * primary storage.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.module.aso.list.AsoTask;

import java.io.Serializable;

public class TaskState2 implements Serializable {

    private static final long serialVersionUID = 7011001610957950226L;

    private AsoTask task;

    public AsoTask getTask() {
        return task;
    }

    void setTask(AsoTask task) {
        this.task = task;
    }
}
