package com.jr.utils;

import android.app.Activity;

public final class ActivityUtil {

    /** Whether the activity is there and neither finishing nor destroyed. */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
