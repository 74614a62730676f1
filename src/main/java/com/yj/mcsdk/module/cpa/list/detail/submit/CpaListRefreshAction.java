/*
 * Requests a refresh of the CPA list by posting an empty payload under "CPA_LIST_REFRESH_KEY" on
 * the shared EventBus; its result is always null.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.EventBus;

public class CpaListRefreshAction extends Task<String,String> {
    @Override
    protected String run(String input, String extra, ActionContext context, ActionCallback<String, String> callback) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY", "");
        return null;
    }
}
