/*
 * A Task step that opens CpaTaskDetailActivity with the given Bundle and then blocks the calling
 * thread. It waits until the activity reports running, the task can no longer continue, or about 4
 * s pass. run always returns defaultValue. canRetry reports ready only while the task can
 * continue, the activity is running and the value is non-null.
 */
package com.yj.mcsdk.module.cpa.list.waiter;

import android.os.Bundle;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity;

public class CpaDetailWaiter extends Task<Bundle, String> {

    // 打开详情页并等待其创建完成，最多等待 20 次，每次 200 毫秒
    @Override
    protected String run(Bundle input, String defaultValue, ActionContext context, ActionCallback<Bundle, String> checkReady) {
        // A null Bundle opens nothing and returns immediately.
        if (input == null) {
            return defaultValue;
        }
        AppContext.startActivity(CpaTaskDetailActivity.class, input);
        int i = 0;
        // Polls at most 20 times at 200 ms, about 4 s in total; an interrupted wait restores the
        // interrupt flag and ends the loop.
        while (!AppContext.isActivityRunning(CpaTaskDetailActivity.class) && i < 20 && canContinue()) {
            // Object.wait requires holding this object's monitor, so each 200 ms wait is made
            // inside the synchronized block.
            synchronized (this) {
                try {
                    wait(200);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Activity准备完成
     */
    @Override
    protected boolean canRetry(String value) {
        return canContinue() && AppContext.isActivityRunning(CpaTaskDetailActivity.class) && value != null;
    }

}
