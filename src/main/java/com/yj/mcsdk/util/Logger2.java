package com.yj.mcsdk.util;

import android.util.Log;

/**
 * The SDK's debug log of request bodies and replies.
 */
public class Logger2 {
    private static final String TAG = "MagicCube";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
