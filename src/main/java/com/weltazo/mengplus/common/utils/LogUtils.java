/*
 * Writes debug-level log lines only while ApiConfig.debug is set; otherwise the message is
 * dropped.
 */
package com.weltazo.mengplus.common.utils;

import android.util.Log;

import com.weltazo.mengplus.manager.api.ApiConfig;

public class LogUtils {

    public static void log(String tag, String message) {
        if (ApiConfig.debug) {
            Log.d(tag, message);
        }
    }
}
