/*
 * Static logging wrapper over android.util.Log that stays silent until setEnabled(true) is called,
 * which SdkInit.setLogEnabled does. Each level writes with a tag made of a shared page prefix plus
 * the caller's tag and a message prefixed with the level label; the Throwable overloads pass the
 * exception on so its stack trace is logged too.
 */
package com.zalrelia.sdklibrary.utils;

import android.util.Log;

/**
 * LogUtil
 *
 */
public class LogUtil {

    /**
     * Static-only class; the constructor throws so no instance can exist.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String INFO_PREFIX = "XWSDK INFO: ";
    private static final String ERROR_PREFIX = "XWSDK ERROR: ";
    private static final String DEBUG_PREFIX = "XWSDK DEBUG: ";
    private static final String VERBOSE_PREFIX = "XWSDK VERBOSE: ";
    /**
     * Verbose calls use this alias, which holds the same text as VERBOSE_PREFIX.
     */
    private static final String VERBOSE_PREFIX_COPY = VERBOSE_PREFIX;
    private static final String WARN_PREFIX = "XWSDK WARN: ";

    private static final String PAGE_PREFIX = "XWSDK LogUtil PAGE -> ";

    /**
     * False by default, so nothing is logged until setEnabled(true).
     */
    private static boolean enabled;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }


    public static void info(String tag, String content) {
        if (enabled) {
            // For example info("AdPage", "x") logs tag "XWSDK LogUtil PAGE -> AdPage" with message
            // "XWSDK INFO: x".
            Log.i(PAGE_PREFIX + tag, INFO_PREFIX + content);
        }
    }

    public static void info(String tag, String content, Throwable tr) {
        if (enabled) {
            Log.i(PAGE_PREFIX + tag, INFO_PREFIX + content, tr);
        }
    }

    public static void verbose(String tag, String content) {
        if (enabled) {
            Log.v(PAGE_PREFIX + tag, VERBOSE_PREFIX_COPY + content);
        }
    }

    public static void verbose(String tag, String content, Throwable tr) {
        if (enabled) {
            Log.v(PAGE_PREFIX + tag, VERBOSE_PREFIX_COPY + content, tr);
        }
    }

    public static void debug(String tag, String content) {
        if (enabled) {
            Log.d(PAGE_PREFIX + tag, DEBUG_PREFIX + content);
        }
    }

    public static void debug(String tag, String content, Throwable tr) {
        if (enabled) {
            Log.d(PAGE_PREFIX + tag, DEBUG_PREFIX + content, tr);
        }
    }

    public static void warn(String tag, String content) {
        if (enabled) {
            Log.w(PAGE_PREFIX + tag, WARN_PREFIX + content);
        }
    }

    public static void warn(String tag, String content, Throwable tr) {
        if (enabled) {
            Log.w(PAGE_PREFIX + tag, WARN_PREFIX + content, tr);
        }
    }

    public static void error(String tag, String content) {
        if (enabled) {
            Log.e(PAGE_PREFIX + tag, ERROR_PREFIX + content);
        }
    }

    public static void error(String tag, String content, Throwable tr) {
        if (enabled) {
            Log.e(PAGE_PREFIX + tag, ERROR_PREFIX + content, tr);
        }
    }

}
