/*
 * Serializable progress record for an app task, which AppTaskAction saves and restores. progress
 * starts at 0, and the package-private setters limit updates to this package.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import java.io.Serializable;

import com.yj.mcsdk.module.aso.list.AsoTask;

public class TaskState implements Serializable {
    private static final long serialVersionUID = 8002588040909828040L;
    /**
     * Counts the seconds in which AppTaskAction saw the target running; it is compared against the
     * task duration.
     */
    private int progress;
    private AsoTask app;

    public TaskState() {
        this.progress = 0;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public AsoTask getApp() {
        return app;
    }

    void setApp(AsoTask app) {
        this.app = app;
    }
}
