/*
 * Serializable state that CpaTaskApplyAction stores under its tag; it holds the applied
 * CpaTaskInfo, which only code in this package can set.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskState implements Serializable {

    private static final long serialVersionUID = -7663895659658715550L;

    private CpaTaskInfo cpaTask;

    public CpaTaskInfo getCpaTask() {
        return cpaTask;
    }

    void setCpaTask(CpaTaskInfo cpaTask) {
        this.cpaTask = cpaTask;
    }
}
