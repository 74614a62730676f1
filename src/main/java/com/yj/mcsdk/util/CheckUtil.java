package com.yj.mcsdk.util;

import android.os.SystemClock;

/**
 * Guards the start buttons against a double tap: a click within a second of the last one is a
 * fast click.
 */
public class CheckUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
