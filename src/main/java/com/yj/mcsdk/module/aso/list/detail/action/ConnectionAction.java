/*
 * Builds the AsoTaskParam for a running app by pairing the state's app with the StringListProvider
 * given to the constructor. fetchCached and run both construct a fresh object the same way instead
 * of reading storage, so the provider is always the current one, even though onFinish saves the
 * object under this tag. isValid also needs canContinue and isStarted, while canRetry needs only a
 * non-null result and canContinue.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

/**
 * 程序运行抓取连接
 *
 */
public class ConnectionAction extends Task<TaskState, AsoTaskParam> {

    private StringListProvider connection;

    @Override
    protected AsoTaskParam fetchCached(ActionContext context, TaskState taskState) {
        return buildConnection(context, taskState);
    }

    @Override
    protected AsoTaskParam run(TaskState taskState, AsoTaskParam appRunningCaptureConnectionInput, ActionContext context, ActionCallback<TaskState, AsoTaskParam> callback) {
        return connect(taskState, appRunningCaptureConnectionInput, context, callback);
    }

    @Override
    protected void onFinish(ActionContext context, TaskState input, AsoTaskParam result, boolean cache) {
        saveConnection(context, input, result, cache);
    }

    @Override
    protected boolean canRetry(AsoTaskParam json) {
        return this.isReady(json);
    }

    @Override
    protected boolean isValid(TaskState input, AsoTaskParam result) {
        return checkConnection(input, result);
    }

    public ConnectionAction(StringListProvider connection) {
        this.connection = connection;
    }


    protected void saveConnection(ActionContext context, TaskState input, AsoTaskParam result, boolean cache) {
        getPrimary().edit().putObject(getTag(), result).commit();
    }

    protected boolean checkConnection(TaskState input, AsoTaskParam result) {
        return result != null && canContinue() && isStarted();
    }

    protected AsoTaskParam buildConnection(ActionContext context, TaskState input) {
        // A null state yields null, which checkConnection and isReady both treat as not usable.
        if (input == null) {
            return null;
        }
        AsoTaskParam appRunningCaptureConnectionInput = new AsoTaskParam();
        // getApp supplies the AsoTask; the task is whatever the state holds, possibly null.
        appRunningCaptureConnectionInput.setTask(input.getApp());
        appRunningCaptureConnectionInput.setConnection(connection);
        return appRunningCaptureConnectionInput;
    }


    /**
     * The result argument is ignored; a fresh object is built exactly as in buildConnection.
     */
    protected AsoTaskParam connect(TaskState input, AsoTaskParam result, ActionContext context, ActionCallback<TaskState, AsoTaskParam> callback) {
        if (input == null) {
            return null;
        }
        AsoTaskParam appRunningCaptureConnectionInput = new AsoTaskParam();
        appRunningCaptureConnectionInput.setTask(input.getApp());
        appRunningCaptureConnectionInput.setConnection(connection);
        return appRunningCaptureConnectionInput;
    }

    protected boolean isReady(AsoTaskParam result) {
        return result != null && canContinue();
    }

    @Override
    protected String getTag() {
        return "AppRunningCaptureConnectionAction";
    }

}
