/*
 * Applies for a CPA task by reporting the apply step through TaskUtil.pushStep, and persists the
 * resulting TaskState with the highest step reached. currentStep is loaded from the primary store
 * in fetchCached and written back in onFinish under "cpa_key_step"; isValid and canRetry read the
 * field, so before fetchCached runs they see its last value, initially 0. run checks execute
 * between stages, returns the current state early when it reports false, and sends progress or
 * error messages through the callback.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

/**
 * 申请Task
 */
public class CpaTaskApplyAction extends Task<CheckState, TaskState> {
    /**
     * Highest step code known for this task, shared by run, isValid and canRetry and persisted
     * alongside the state.
     */
    private int currentStep;

    @Override
    protected void onFinish(ActionContext context, CheckState input, TaskState state,
                             boolean error) {
        getPrimary().edit().putObject(getTag(), state)
                .putInt("cpa_key_step", currentStep)
                .commit();
    }

    @Override
    protected TaskState fetchCached(ActionContext context, CheckState input) {
        // Defaults to 0 (initialize) when nothing is stored, so isValid fails until apply (2) has
        // been recorded.
        currentStep = getPrimary().getInt("cpa_key_step", 0);
        return (TaskState) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected boolean isValid(CheckState input, TaskState state) {
        // Besides the base checks, requires a task and apply (2) or a later step reached.
        return !(input == null || input.getApp() == null) &&
                super.isValid(input, state) &&
                (currentStep >= BoostStep.apply.value);
    }

    @Override
    protected TaskState run(CheckState input, TaskState state, ActionContext context, ActionCallback<CheckState, TaskState> callback) {
        if (input == null || input.getApp() == null) {
            return null;
        }

        if (!execute(callback, context, input, state)) {
            return state;
        }

        final CpaTaskInfo cpaTaskInfo = input.getApp();
        if (cpaTaskInfo == null) {
            return null;
        }

        // No cached state exists on a first run, so one is created to hold the task.
        if (state == null) {
            state = new TaskState();
        }

        state.setCpaTask(cpaTaskInfo);
        callback.onMessage(context, input, state, getSession(),
                MessageInfo.create("任务申请中......", MessageIds.APPLYING), isStarted());

        if (!execute(callback, context, input, state)) {
            return state;
        }

        // pushStep contacts the server only when the known step is below apply; a stored 3 returns
        // 3 with no request, while a stored 0 becomes 2 on success or 1 (display) on rejection.
        currentStep = TaskUtil.pushStep(context, cpaTaskInfo, currentStep, BoostStep.apply);

        // Reads the static flag pushStep has just set; it is shared by every caller, so it must be
        // read straight after this call.
        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, input, state, getSession(),
                    MessageInfo.create("继续任务", MessageIds.CONTINUE_TASK), isStarted());
        } else {
            callback.onMessage(context, input, state, getSession(),
                    MessageInfo.createError("申请任务失败", MessageIds.APPLY_FAILED), isStarted());
        }

        if (!execute(callback, context, input, state)) {
            return state;
        }

        return state;
    }

    @Override
    public void onBegin(ActionContext context, CheckState input, TaskState data, ActionListener listener) {
        super.onBegin(context, input, data, listener);
        // Passes the API URL, the same value TaskUtil sets as the tag on its posts, to
        // HttpClient.cancel.
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    @Override
    protected boolean canRetry(TaskState state) {
        return state != null && state.getCpaTask() != null && currentStep >= BoostStep.apply.value;
    }

    @Override
    protected String getTag() {
        return "CpaTaskApplyAction";
    }
}
