/*
 * Opens MyTaskActivity, then blocks the calling thread until that activity reports it is running
 * or about 4 seconds pass (20 waits of 200 ms), and hands precious on unchanged.
 */
package com.yj.mcsdk.module.mytask.list.ready;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;

/**
 * 用于准备好任务以及执行任务。
 * 可以理解为这个任务是用去为后面显示的"我的任务"列表页面做准备工作。
 *
 */
public class ActivityReadyTask extends Task<String, String> {
    @Override
    protected String run(String input, String precious, ActionContext context, ActionCallback<String, String> callback) {
        AppContext.startActivity(MyTaskActivity.class, null);
        int count = 0;
        //wait up to 4s
        while (!AppContext.isActivityRunning(MyTaskActivity.class) && count < 20) {
            synchronized (this) {
                // wait() needs this monitor, so it runs inside the synchronized block. An
                // interrupt restores the thread's flag and ends the waiting early.
                try {
                    wait(200);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return precious;
    }
}
