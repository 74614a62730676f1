/*
 * Holds the Application handed to init and offers argument checks that throw with the caller's
 * message, plus a helper that turns null into an empty string.
 */
package com.zalrelia.sdklibrary.utils;

import android.app.Application;
import android.text.TextUtils;

/**
 * Argument checks of the SDK's entries: a missing value stops the call with its message.
 */
public class CheckUtils {
    private static Application application;

    public static void init(Application application) {
        CheckUtils.application = application;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getContext() {
        return application;
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one throws.
     */
    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
