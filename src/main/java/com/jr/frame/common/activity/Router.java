package com.jr.frame.common.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Router {

    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Opens a route with an int extra "index" (which tab or mode the page starts on).
     */
    public static void navigate(String path, int index) {
        ARouter.getInstance().build(path).withInt("index", index).navigation();
    }

    public static void navigateWithExtra(String path, int index) {
        navigate(path, index);
    }

    public static void startActivity(Context context, Class<?> klass) {
        context.startActivity(new Intent(context, klass));
    }
}
