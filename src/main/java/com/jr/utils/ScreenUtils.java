/*
 * Returns the display height in pixels from the application's display metrics.
 */
package com.jr.utils;

public final class ScreenUtils {

    public static int getScreenHeight() {
        return Utils.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
