/*
 * Loads tasks through TaskApi and publishes them as recycler items on the EventBus. Refreshes go
 * out under the refresh key, while loadEmpty sends an empty list under the load key. Each batch is
 * wrapped with a fresh TaskItemBinder.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.ItemWrapper;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

class TaskListPresenter {
    private List<AsoTask> tasks = new ArrayList<>();

    private List<ItemBinder> toItems(List<AsoTask> tasks) {
        return ItemWrapper.wrap(tasks, new TaskItemBinder());
    }

    private void postRefreshResult(List<ItemBinder> items) {
        EventBus.getInstance().post("ASO_LIST_REFRESH_RESULT_KEY", items);
    }

    private void postLoadResult(List<ItemBinder> items) {
        EventBus.getInstance().post("ASO_LIST_LOAD_RESULT_KEY", items);
    }

    void refresh() {
        fetchTasks();
    }

    /**
     * 获取精选任务
     */
    void fetchTasks() {
        // Only the success callback is implemented, so a result is posted only when
        // onAsoTasksLoaded is called.
        TaskApi.getInstance().loadAsoTasks(new SdkCore.AsoListCallback() {
            @Override
            public void onAsoTasksLoaded(ArrayList<AsoTask> asoTasks) {
                postRefreshResult(toItems(asoTasks));
            }
        });
    }

    void loadEmpty() {
        postLoadResult(new ArrayList<ItemBinder>());
    }

    void release() {
    }
}
