package com.yj.mcsdk.module.aso.list.detail.action;

import android.os.Bundle;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.ImageViewerActivity;

public class ImageViewerTask extends Task<Bundle,String> {

    @Override
    protected String run(Bundle intent, String taskState, ActionContext context, ActionCallback<Bundle,String> callback) {
        AppContext.startActivity(ImageViewerActivity.class, intent);

        // wait at most 20 rounds of 200 ms for the viewer to open
        int i = 0;
        // Gives the viewer about 4 s (20 × 200 ms) to appear, then returns anyway. An interrupt
        // ends the wait and keeps the thread's interrupt flag set.
        while (!AppContext.isActivityRunning(ImageViewerActivity.class) && i < 20){
            synchronized (this){
                try {
                    this.wait(200);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        return taskState;
    }

    @Override
    protected boolean canRetry(String taskState) {
        return false;
    }
}
