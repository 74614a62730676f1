/*
 * Wrappers over android.util.Log at four levels. Only v passes the message through String.valueOf,
 * so a null message logs as "null".
 */
package com.jr.utils;

import android.util.Log;

public final class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
