/*
 * Builds an AppCheckData that pairs the task from the incoming TaskProgress with the
 * StringListProvider given at construction, and stores it under its tag when finished. fetchCached
 * and run build the same object instead of reading stored state, so each call yields a fresh
 * instance, and a null input yields null from both.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;

/**
 * 构建应用运行截图连接数据
 */
public class CaptureConnectionAction extends Task<TaskProgress, AppCheckData> {
    private StringListProvider appTask;

    public CaptureConnectionAction(StringListProvider appTask) {
        this.appTask = appTask;
    }

    @Override
    protected AppCheckData fetchCached(ActionContext context, TaskProgress input) {
        if (input == null) {
            return null;
        }

        final AppCheckData data = new AppCheckData();
        data.setApp(input.getTask());
        data.setInstallInfo(appTask);

        return data;
    }

    @Override
    protected void onFinish(ActionContext context, TaskProgress input, AppCheckData state, boolean isStart) {
        // Saves the result under the key from getTag, so later reads must use that same string.
        getPrimary().edit()
                .putObject(getTag(), state)
                .commit();
    }

    @Override
    protected boolean canRetry(AppCheckData state) {
        return state != null && canContinue();
    }

    @Override
    protected boolean isValid(TaskProgress input, AppCheckData state) {
        // Adds isStarted() to the conditions canRetry uses.
        return state != null && canContinue() && isStarted();
    }

    @Override
    protected AppCheckData run(TaskProgress input, AppCheckData state, ActionContext context, ActionCallback<TaskProgress, AppCheckData> callback) {
        if (input == null) {
            return null;
        }

        final AppCheckData data = new AppCheckData();
        data.setApp(input.getTask());
        data.setInstallInfo(appTask);
        return data;
    }

    @Override
    protected String getTag() {
        // Storage key; it differs from the class name, so stored data is read back only with this
        // exact string.
        return "AppRunningCaptureConnectionAction";
    }
}
