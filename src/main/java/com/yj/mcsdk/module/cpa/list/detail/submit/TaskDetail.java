/*
 * Serializable holder for a task's package name, title and CpaTaskInfo; the setters are
 * package-private, so only code in this package fills it, while other code reads through the
 * getters.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskDetail implements Serializable {

    /**
     * Fixed so stored instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 6051892949904746726L;

    private String packageName;
    private String title;

    private CpaTaskInfo cpaTask;

    public String getPackageName() {
        return packageName;
    }

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public CpaTaskInfo getCpaTask() {
        return cpaTask;
    }

    void setCpaTask(CpaTaskInfo cpaTask) {
        this.cpaTask = cpaTask;
    }
}
