/*
 * Opens the task list activity, then blocks the calling thread, polling until that activity is
 * running or the retry limit is reached. The incoming string passes through unchanged either way.
 */
package com.yj.mcsdk.module.asoandcpa;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

/*
* 流程控制任务
* 打开任务列表界面，并等待其就绪（最多等待 20 次，每次 200 毫秒）
*/
public class AsoAndCpaWaitTask extends Task<Object, String> {
    @Override
    protected String run(Object from, String data, ActionContext context, ActionCallback<Object, String> callback) {
        AppContext.startActivity(AsoAndCpaTaskListActivity.class, null);
        int count = 0;
        while (!AppContext.isActivityRunning(AsoAndCpaTaskListActivity.class)) {
            if (count >= 20) break;
            // Calling wait needs this task's monitor. wait(200) acts as a pause, and a notify on
            // this task object can end it early.
            synchronized (this) {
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
        // The return value does not show whether the activity actually came up before the wait
        // ended.
        return data;
    }
}
