/*
 * Handler bound to a given looper. Only package code can construct it, and messages get the
 * default Handler processing.
 */
package com.yj.mcsdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskHandler extends Handler {
    TaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
