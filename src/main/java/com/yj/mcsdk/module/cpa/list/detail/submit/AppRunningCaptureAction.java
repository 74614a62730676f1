/*
 * Builds a step result that pairs the current CPA task with the string-list provider given at
 * construction, and stores that pairing when the step finishes. The cached path and the run path
 * build the same AppCheckData from the input alone, so the result never depends on an earlier
 * result or on the callback.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

public class AppRunningCaptureAction extends Task<TaskState, AppCheckData> {
    private StringListProvider connectionAction;

    public AppRunningCaptureAction(StringListProvider connectionAction) {
        this.connectionAction = connectionAction;
    }


    @Override
    protected String getTag() {
        return "AppRunningCaptureConnectionAction1";
    }

    @Override
    protected void onFinish(ActionContext context, TaskState param, AppCheckData connection, boolean success) {
        // Saves the result under this step's tag in the primary store.
        getPrimary().edit().putObject(getTag(), connection).commit();
    }

    @Override
    protected boolean isValid(TaskState param, AppCheckData connection) {
        // Valid only when there is a result, the task may continue and it has started; a null
        // param yields a null result, so it is never valid here.
        return connection != null && canContinue() && isStarted();
    }

    @Override
    protected AppCheckData fetchCached(ActionContext context, TaskState param) {
        if (param == null) {
            return null;
        }
        AppCheckData info = new AppCheckData();
        info.setApp(param.getCpaTask());
        info.setInstallInfo(connectionAction);
        return info;
    }

    @Override
    protected AppCheckData run(TaskState param, AppCheckData connection, ActionContext context, ActionCallback<TaskState, AppCheckData> callback) {
        // A null input gives a null result, which both isValid and canRetry reject.
        if (param == null) {
            return null;
        }
        AppCheckData info = new AppCheckData();
        info.setApp(param.getCpaTask());
        info.setInstallInfo(connectionAction);
        return info;
    }


    @Override
    protected boolean canRetry(AppCheckData connection) {
        return connection != null && canContinue();
    }
}
