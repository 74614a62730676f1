/*
 * Generic base for one chain step that takes a Start input and produces an End result. Its
 * package-private fields (index, executor, session, enabled, progress) are assigned from outside;
 * ValueTask, for example, wires session, index and executor. Subclasses implement run, and every
 * other hook is either empty or has a simple default. canRetry defaults to canContinue. execute
 * hands control to the action callback and polls the session every 200 ms until it is no longer
 * busy.
 */
package com.yj.mcsdk.task;

import android.content.Context;

import org.json.JSONException;

import com.yj.mcsdk.step.Step;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.NetConfig;

/**
 * 任务执行基类
 */
public abstract class Task<Start, End> {
    /**
     * Position of this task within its chain, copied in by the wrapper that owns it.
     */
    int index;

    ActionContext executor;
    boolean enabled = true;
    ActionListener session;
    boolean started;
    int progress = 0;

    protected final ActionListener getSession() {
        return session;
    }

    protected final int getIndex() {
        return index;
    }

    protected final Step getPrimary() {
        return executor.getPrimary();
    }

    protected final Step getSecondary() {
        return executor.getSecondary();
    }

    protected final boolean isStarted() {
        return started;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 返回进度
     */
    public final int getProgress() {
        return progress;
    }

    /**
     * Task名称
     */
    protected String getTag() {
        return null;
    }

    protected final Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Needs the session to be assigned first, because every default check and the polling loops
     * call it.
     */
    protected final boolean canContinue() {
        return session.isReady() && !session.isStopped();
    }

    protected abstract End run(Start start, End last, ActionContext executor,
            ActionCallback<Start, End> action) throws JSONException;

    /**
     * By default a pair is valid only when both the input and the result are non-null.
     */
    protected boolean isValid(Start start, End end) {
        return start != null && end != null;
    }

    protected End fetchCached(ActionContext executor, Start start) {
        return null;
    }

    protected End runFallback(Start start, End last, ActionContext executor,
            ActionCallback<Start, End> action) {
        return null;
    }

    /**
     * By default, retrying is allowed whenever the session is ready and not stopped, whatever the
     * result.
     */
    protected boolean canRetry(End end) {
        return canContinue();
    }

    /**
     * If the session is not busy, returns at once without calling begin or finish. Otherwise it
     * calls begin, waits while the session is busy and able to continue, and calls finish only if
     * it can still continue. The return value tells whether the chain may go on.
     */
    protected final boolean execute(ActionCallback<Start, End> action, ActionContext executor, Start start,
            End end) {
        if (!getSession().isBusy()) {
            return canContinue();
        }

        action.begin(executor, start, end, getSession(), started);
        while (getSession().isBusy() && canContinue()) {
            // wait requires the monitor of this task, and a notify on the task wakes the loop
            // before the 200 ms timeout.
            synchronized (this) {
                try {
                    wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (canContinue()) {
            action.finish(executor, start, end, getSession(), started);
        }

        return canContinue();
    }

    protected void onBegin(ActionContext executor, Start start, End end, ActionListener<Start, End> session) {
    }

    protected void onSuccess(ActionContext executor, Start start, End end,
            ActionListener session) {
    }

    protected void onError(ActionContext executor, Start start, End end, ActionListener session) {
    }

    protected void onComplete(ActionContext executor, Start start, End end,
            ActionListener session) {
    }

    protected void onFinally(ActionContext executor, Start start, End end, ActionListener session) {
    }

    protected void onFinish(ActionContext executor, Start start, End end, boolean start2) {
    }

    /**
     * Before running, cancels any network call registered for this task in NetConfig, so a
     * previous request cannot overlap a new run.
     */
    protected void onPrepare(ActionContext executor) {
        if (NetConfig.isRegistered(this)) {
            NetConfig.get(this).cancel();
        }
    }

    protected void onReset() {
    }

    protected void onProgress(ActionContext executor, Start start, End end, ActionListener session,
            float progress, float allSpeed) {
    }

    protected void onMessage(ActionContext executor, Start start, End end, ActionListener session,
            MessageInfo message) {
    }

}
