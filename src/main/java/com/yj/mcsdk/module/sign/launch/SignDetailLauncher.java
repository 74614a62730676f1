package com.yj.mcsdk.module.sign.launch;

import android.os.Bundle;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.sign.detail.SignTaskDetailActivity;

/**
 * Task that opens SignTaskDetailActivity and blocks the calling thread until that page is showing,
 * the wait bound runs out, or the thread is interrupted.
 */
public class SignDetailLauncher extends Task {

    @Override
    protected Object run(Object taskData, Object previousWaited, ActionContext context, ActionCallback callback) {
        return waitForDetail((Bundle) taskData, (String) previousWaited, context, callback);
    }

    @Override
    protected boolean canRetry(Object data) {
        return isReady((String) data);
    }

    /**
     * Every path returns previousWaited unchanged. Null data, or a detail page that is already
     * showing, skips the launch entirely.
     */
    protected String waitForDetail(Bundle data, String previousWaited, ActionContext context, ActionCallback<Bundle, String> callback) {
        if (data == null) {
            return previousWaited;
        }
        if (AppContext.isActivityRunning(SignTaskDetailActivity.class)){
            return previousWaited;
        }
        AppContext.startActivity(SignTaskDetailActivity.class, data);
        // 最多等待20次，每次200毫秒，直到详情页打开
        int waitCount = 0;
        // wait() needs this object's monitor. A notify on it ends a 200 ms slice early. An
        // interrupt ends the whole wait and keeps the thread's interrupt flag set.
        // The 20-slice bound (about 4 s) counts only completed waits.
        while (!AppContext.isActivityRunning(SignTaskDetailActivity.class) && waitCount <20 && canContinue()) {
            synchronized (this) {
                try {
                    wait(200L);
                    waitCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return previousWaited;
                }
            }
        }
        return previousWaited;
    }


    /**
     * All three must hold: the task may continue, the detail page is visible, and data is
     * non-null.
     */
    protected boolean isReady(String data) {
        return canContinue() && AppContext.isActivityRunning(SignTaskDetailActivity.class) && data != null;
    }


}
