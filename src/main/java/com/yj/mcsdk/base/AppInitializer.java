package com.yj.mcsdk.base;

import android.app.Application;

import com.yj.mcsdk.core.AppContext;

/**
 * The SDK's start from the builder: the host's Application and its activities' lifecycle go to
 * AppContext (once; CoreLibProvider may have done it already).
 */
public class AppInitializer {
    public static void init(Application app) {
        AppContext.init(app);
    }
}
