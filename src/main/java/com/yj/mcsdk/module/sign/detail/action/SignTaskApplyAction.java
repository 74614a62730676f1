/*
 * Applies for a sign-in task. It copies the sign info into a SignTaskRecord, sends the
 * "requesting" and "applied" messages, and moves the step to apply. fetchCached and onFinish load
 * and save the record and the step under SignKeys. execute is checked after each message so the
 * task can stop between steps.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;

/**
 * 申请签到任务：记录签到信息并把状态推进到 apply
 */
public class SignTaskApplyAction extends Task<SignResult, SignTaskRecord> {
    /**
     * Holds the step from SignKeys.stepKey. It is set to apply (2) only after the "requesting"
     * message passes execute.
     */
    private int currentStatus;

    @Override
    protected String getTag() {
        return "SignTaskApplyAction";
    }


    /**
     * Returns false for every input.
     */
    @Override
    protected boolean isValid(SignResult f, SignTaskRecord arg) {
        return false;
    }

    @Override
    protected void onFinish(ActionContext mainRecord, SignResult arg, SignTaskRecord result, boolean isComplete) {
        getPrimary().edit().putObject(getTag(), result)
                .putInt(SignKeys.stepKey, currentStatus)
                .commit();
    }

    @Override
    protected SignTaskRecord fetchCached(ActionContext mainRecord, SignResult arg) {
        currentStatus = getPrimary().getInt(SignKeys.stepKey, 0);
        return (SignTaskRecord) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected SignTaskRecord run(SignResult arg, SignTaskRecord result, ActionContext ctx, ActionCallback<SignResult, SignTaskRecord> callback) {
        if (arg == null || arg.getSign() == null) {
            return null;
        }

        if (!execute(callback, ctx, arg, result)) {
            return result;
        }
        com.yj.mcsdk.module.sign.SignTaskInfo sign = arg.getSign();
        if (sign == null) {
            return null;
        }
        // A cached record from fetchCached is reused; a new one is created only when none exists.
        if (result == null) {
            result = new SignTaskRecord();
        }

        result.setSign(sign);
        callback.onMessage(ctx, arg, result, getSession(),
                MessageInfo.create("任务申请中......", TaskCodes.REQUESTING_TASK), isStarted());

        if (!execute(callback, ctx, arg, result)) {
            return result;
        }
        currentStatus = TaskStatus.apply.value;
        callback.onMessage(ctx, arg, result, getSession(),
                MessageInfo.create("继续任务", TaskCodes.TASK_APPLIED), isStarted());
        if (!execute(callback, ctx, arg, result)) {
            return result;
        }
        return result;
    }

    @Override
    protected boolean canRetry(SignTaskRecord result) {
        // A record that has sign info is enough to retry; the step is not checked.
        return result != null && result.getSign() != null;
    }
}
