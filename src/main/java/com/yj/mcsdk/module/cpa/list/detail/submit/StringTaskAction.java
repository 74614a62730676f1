/*
 * Releases the task identified by the input string through TaskUtil and returns that string
 * unchanged as its result; on start it first runs the base onBegin and then logs the SDK's API
 * URL.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.Task;

public class StringTaskAction extends Task<String,String> {
    @Override
    protected void onBegin(ActionContext context, String input, String extra, ActionListener listener) {
        super.onBegin(context, input, extra, listener);
        HttpClient.log(SdkContext.getApiUrl());
    }
    @Override
    protected String run(String input, String extra, ActionContext context, ActionCallback<String, String> callback) {
        TaskUtil.releaseTask(input);
        return  input;
    }
}
