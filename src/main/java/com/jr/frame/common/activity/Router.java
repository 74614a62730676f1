package com.jr.frame.common.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Router {

    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void startActivity(Context context, Class<?> klass) {
        context.startActivity(new Intent(context, klass));
    }
}
