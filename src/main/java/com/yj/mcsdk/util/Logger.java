package com.yj.mcsdk.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
    private static final Logger instance = new Logger();
    private static final String TAG = "MagicCube";

    public static Logger getInstance() {
        return instance;
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
