/*
 * Finishes a sign task once the host app is back in the foreground, with no permission step.
 * fetchCached restores the sign_key_step counter from the primary store before deferring to the
 * base cache, defaulting to TaskStatus.runApp, and onFinish puts it back under the same key. run
 * checks its input, then blocks in 200 ms polls until the app is in the foreground or the task may
 * no longer continue. After that it reports the DIRECT_COMPLETE progress message.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.util.ArrayList;
import java.util.List;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.permission.PermissionInfo;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;

/**
 * 直接完成任务Action
 */
public class DirectCompleteAction extends Task<CaptureTaskInfo, Boolean> {

    private int step;


    @Override
    protected Boolean fetchCached(ActionContext context, CaptureTaskInfo signTaskInfo) {
        // Read before the base lookup so step has a value even when nothing is cached.
        step = this.getPrimary().getInt("sign_key_step", TaskStatus.runApp.value);
        return super.fetchCached(context, signTaskInfo);
    }

    @Override
    protected void onFinish(ActionContext context, CaptureTaskInfo info,
                            Boolean granted, boolean completedNormally) {
        super.onFinish(context, info, granted, completedNormally);
        this.getPrimary().edit().putInt("sign_key_step", step);
    }

    @Override
    protected Boolean run(CaptureTaskInfo info, Boolean signTaskInfo, ActionContext context,
                          ActionCallback<CaptureTaskInfo, Boolean> callback) {
        // If the info, its aso task or its sign is missing, the incoming Boolean is returned
        // unchanged, skipping both the wait and the progress message.
        if (info == null || info.getAsoTask() == null
                || info.getSign() == null)
            return signTaskInfo;
        info.getSign();
        info.getAsoTask();
        List<PermissionInfo> permissions = new ArrayList<PermissionInfo>();

        boolean success = waitForForeground();
        // false means the task stopped while waiting, and no progress message is sent in that
        // case.
        if (!success)
            return false;
        callback.onProgress(context, info, false, getSession(),
                MessageInfo.create("直接完成任务", TaskCodes.DIRECT_COMPLETE), isStarted());
        // The run ends by returning null, not true, after the message has gone out.
        return null;
    }

    @Override
    protected boolean isValid(CaptureTaskInfo info, Boolean signTaskInfo) {
        return false;
    }

    /**
     * Waits on this object's monitor for 200 ms per round. Once the app is in the foreground it
     * returns canContinue(); as soon as the task may not continue it returns false. An interrupt
     * is printed and polling resumes.
     */
    private boolean waitForForeground() {
        while (true) {
            if (AppContext.isForeground()) {
                break;
            }
            if (!canContinue()) {
                return canContinue();
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return canContinue();

    }


}
