/*
 * Fetches the user's tasks through TaskApi and passes them to the screen by event. The listener
 * wraps each of the three lists (auditing, complete, failed) as items bound to a TaskItemDelegate.
 * It posts each list under its own EventBus key, and these keys must match the ones MyTaskActivity
 * subscribes to.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.ItemWrapper;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListLoader {
    private List<TaskInfo> tasks = new ArrayList<>();

    /**
     * 转换为任务列表项
     */
    private List<ItemBinder> toItems(List<TaskInfo> data) {
        // A new delegate is made for each list with no callback set, so the rows use the default
        // layout and binding.
        return ItemWrapper.wrap(data, new TaskItemDelegate());
    }

    /**
     * 推送"审核中"状态的任务列表
     */
    private void publishAuditing(List<ItemBinder> data) {
        EventBus.getInstance().post("MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY", data);
    }

    /**
     * 推送"已完成"状态的任务列表
     */
    private void publishComplete(List<ItemBinder> data) {
        EventBus.getInstance().post("MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY", data);
    }

    /**
     * 推送"失败"状态的任务列表
     */
    private void publishFail(List<ItemBinder> data) {
        EventBus.getInstance().post("MYTASK_FAIL_LIST_REFRESH_RESULT_KEY", data);
    }

    /**
     * 获取我的任务初始数据
     */
    void loadTasks() {
        requestTasks();
    }

    /**
     * 请求加载我的任务
     */
    void requestTasks() {
        TaskApi.getInstance().loadMyTasks(new SdkCore.MyTaskListener() {
            @Override
            public void onMyTasksLoaded(ArrayList<TaskInfo> audittingList, ArrayList<TaskInfo> completeList,
                                        ArrayList<TaskInfo> failedList) {

                // Each list is posted separately, so an empty list still reaches its page and
                // shows that page's empty layout.
                publishAuditing(toItems(audittingList));
                publishComplete(toItems(completeList));
                publishFail(toItems(failedList));
            }
        });
    }

    void clearTasks() {
        handleEmpty(new ArrayList<ItemBinder>());
    }

    private void handleEmpty(List<ItemBinder> data) {
    }

    void release() {
    }
}
