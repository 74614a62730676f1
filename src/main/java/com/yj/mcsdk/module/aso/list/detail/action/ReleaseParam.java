/*
 * Releases a task on the server. onBegin first cancels pending API requests tagged with the API
 * URL, then run parses the input string as the task id and reports the release stage through
 * TaskStatusUpdater.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.Task;

/**
 * 释放任务申请
 *
 */
public class ReleaseParam extends Task<String, String> {

    @Override
    protected void onBegin(ActionContext context, String s, String s2, ActionListener<String, String> listener) {
        super.onBegin(context, s, s2, listener);
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    @Override
    protected String run(String s, String s2, ActionContext actionContext, ActionCallback<String, String> actionCallback) {
        // Failures, including a non-numeric id, are only logged inside releaseTask, so run returns
        // the id either way.
        TaskStatusUpdater.releaseTask(s);
        return s;
    }
}
