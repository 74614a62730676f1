package com.jr.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context that the App class hands in at start.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
