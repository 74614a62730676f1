package com.jr.cp;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.api.ApiClient;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.module_ad.ad.RewardVideoManager;
import com.jr.module_ad.ad.SplashAdManager;
import com.jr.module_ad.sdk.AdSdkManager;
import com.jr.utils.Utils;
import com.yc.toollib.crash.CrashToolUtils;
import com.zalrelia.sdklibrary.ad.SdkInit;
import com.yj.mcsdk.SdkCore;
import com.zaltavia.module_push.PushManager;

import java.lang.reflect.Method;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app: hands its context to the utilities, tracks activities and runs each module's init.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        CrashToolUtils.init(this);
        // Reports and uploads are subscribed without an error handler; their failures are logged.
        RxJavaPlugins.setErrorHandler(e -> Log.w("App", "request failed", e));
        registerActivityLifecycleCallbacks(ActivityManager2.getInstance());
        ApiClient.init(this);
        registerRoutes("cp", "arouterapi");
        ARouter.init(this);
        AdSdkManager.init(this);
        RewardVideoManager.init();
        SplashAdManager.init();
        PushManager.INSTANCE.init(this);
        SdkInit.init(this, getString(R.string.xw_app_id), getString(R.string.xw_app_secret));
        // The task SDK: the host has no app key or secret of its own, so its key check refuses.
        SdkCore.newBuilder(this).build();
    }

    /**
     * ARouter finds the generated route tables by scanning the app's dex files, which a JVM host
     * has not; they are handed to it by name, as ARouter's register plugin does.
     */
    private static void registerRoutes(String... modules) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : modules) {
                for (String table : new String[] {"Root", "Providers"}) {
                    register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
