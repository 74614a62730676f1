/*
 * Serializable progress record for one CPA task, holding the seconds counted, whether its activity
 * has been seen in the foreground, and the task itself.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class TaskProgress implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances still deserialize after
     * compatible class changes.
     */
    private static final long serialVersionUID = 8002588040909828040L;
    private CpaTaskInfo task;
    private int progress = 0;
    private boolean done = false;

    public int getProgress() {
        return progress;
    }

    /**
     * Package-private, so only code in this package can advance progress.
     */
    void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public CpaTaskInfo getTask() {
        return task;
    }

    void setTask(CpaTaskInfo task) {
        this.task = task;
    }
}
