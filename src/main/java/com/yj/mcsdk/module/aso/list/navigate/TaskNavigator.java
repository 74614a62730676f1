/*
 * Task step that opens the task detail screen, or the boost-test screen when
 * AsoTaskListActivity.boostTestMode is set, with the Bundle input as its extras. It then blocks,
 * polling until that activity is running. Polling ends after 20 waits of 200 ms (about 4 s), or
 * earlier once canContinue is false. The output argument is always returned unchanged. A retry is
 * allowed only when the same target activity is already running, the task can continue and the
 * input is non-null.
 */
package com.yj.mcsdk.module.aso.list.navigate;

import android.os.Bundle;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.aso.list.AsoTaskListActivity;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskBoostTestActivity;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

public class TaskNavigator extends Task {

    @Override
    protected Object run(Object in, Object out, ActionContext context, ActionCallback callback) {
        // The casts require the input to be a Bundle and the output a String.
        return launchAndWait((Bundle) in, (String) out, context, callback);
    }

    @Override
    protected boolean canRetry(Object in) {
        return canLaunch((String) in);
    }

    /**
     * 跳转任务详情
     */
    protected String launchAndWait(Bundle bundle, String out, ActionContext context, ActionCallback<Bundle, String> callback) {
        // A null bundle skips the launch and the wait entirely.
        if (bundle == null) {
            return out;
        }

        // The static flag is read at call time; canLaunch repeats the same choice so both check
        // the same class.
        Class cls = AsoTaskDetailActivity.class;
        if (AsoTaskListActivity.boostTestMode) {
            cls = AsoTaskBoostTestActivity.class;
        }

        AppContext.startActivity(cls, bundle);

        // Poll up to 20 times, 200 ms apart, until the activity is up
        int count = 0;
        while (!AppContext.isActivityRunning(cls) && count < 20 && canContinue()) {
            // Object.wait needs this object's monitor. A notify on this task ends a wait early,
            // and the loop then checks the condition again.
            synchronized (this) {
                try {
                    wait(200);
                    count++;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and stops polling, while still returning out.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return out;
    }

    /**
     * 是否需要跳转
     */
    protected boolean canLaunch(String action) {
        Class cls = AsoTaskDetailActivity.class;
        if (AsoTaskListActivity.boostTestMode) {
            cls = AsoTaskBoostTestActivity.class;
        }
        // Reads canContinue first; the action must be non-null and the target activity already in
        // the foreground.
        return canContinue() && AppContext.isActivityRunning(cls) && action != null;
    }
}
