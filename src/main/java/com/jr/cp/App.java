package com.jr.cp;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.api.ApiClient;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.module_ad.ad.RewardVideoManager;
import com.jr.module_ad.ad.SplashAdManager;
import com.jr.module_ad.sdk.AdSdkManager;
import com.jr.utils.Utils;
import com.zaltavia.module_push.PushManager;

/**
 * The app: hands its context to the utilities, tracks activities and runs each module's init.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        registerActivityLifecycleCallbacks(ActivityManager2.getInstance());
        ApiClient.init(this);
        ARouter.init(this);
        AdSdkManager.init(this);
        RewardVideoManager.init();
        SplashAdManager.init();
        PushManager.INSTANCE.init(this);
    }
}
