/*
 * Posts an empty payload on the CPA_LIST_REFRESH_KEY EventBus topic each time it runs, and returns
 * null, so it produces no output.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.EventBus;

public class CpaListRefreshAction extends Task<String, String> {
    @Override
    protected String run(String input, String output, ActionContext context, ActionCallback<String, String> callback) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY", "");
        return null;
    }
}
