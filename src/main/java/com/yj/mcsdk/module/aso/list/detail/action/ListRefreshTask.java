/*
 * Posts empty events on the ASO and CPA list refresh keys so that subscribers to those keys reload
 * their lists, then returns null as its state.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.EventBus;

public class ListRefreshTask extends Task<String, String> {

    @Override
    protected String run(String intent, String taskState, ActionContext context, ActionCallback<String, String> callback) {

        EventBus.getInstance().post("ASO_LIST_REFRESH_KEY","");
        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY","");

        return null;
    }
}
