package com.yj.mcsdk.util;

import android.util.Log;

/**
 * The SDK's debug log of request bodies and replies: silent until the host enables it, under the
 * host's channel as its tag when one is set.
 */
public class Logger2 {
    private static String tag = "MagicCube";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void log(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
