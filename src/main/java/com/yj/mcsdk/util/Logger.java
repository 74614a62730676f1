/*
 * The three log levels write straight to Log under one fixed tag. toast checks the calling thread:
 * on the main thread it shows the toast at once, and on any other thread it posts the toast to a
 * handler on the main looper.
 */
package com.yj.mcsdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.yj.mcsdk.core.AppContext;

/**
 * The SDK's log, under one tag, and its toasts, shown on the main thread from any thread.
 */
public class Logger {
    private static final Logger instance = new Logger();
    private static final String TAG = "MagicCube";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Logger getInstance() {
        return instance;
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void toast(CharSequence message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void toast(final CharSequence message, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), message, duration).show();
            }
        };
        // Toast.makeText throws on a thread without a looper, so background callers go through the
        // main handler; on the main thread the toast shows immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
