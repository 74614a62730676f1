/*
 * Runs the launch screen. initSdks reports an app open when a session token exists, then asks the
 * view model for WeChat parameters, ad config and a splash status code. When WeChat data arrives,
 * setupWechat registers it with the share platform and only then observes ad config and splash
 * status, so the splash ad starts after that data. startSplashAd shows a splash ad in a container,
 * and skipping, tapping the skip area or the countdown that starts after an ad failure all
 * navigate by the status code. The countdown disposable is state shared by these paths and is
 * disposed before a manual navigation and on destroy.
 */
package com.jr.core.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jr.core.main.data.WechatSecretData;
import com.jr.core.main.mvvm.factory.MainViewModelFactory;
import com.jr.core.main.mvvm.viewmodel.SplashViewModel;
import com.jr.frame.api.util.JsonUtils;
import com.jr.frame.api.util.UserSession;
import com.jr.frame.common.activity.Router;
import com.jr.frame.common.ad.AdReporter;
import com.jr.frame.common.mvvm.BaseMvvmActivity;
import com.jr.module_ad.csj.CsjRewardAds;
import com.jr.module_ad.ad.RewardVideoManager;
import com.jr.module_ad.controller.SplashAdController;
import com.jr.module_ad.sdk.AdStatistics;
import com.jr.utils.StatusBarUtils;
import com.jr.utils.ToastUtil;
import com.jr.utils.bean.AdConfigData;
import com.jr.utils.sp.SPUtils;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * 描述：启动界面
 */

public class SplashActivity extends BaseMvvmActivity<ViewDataBinding, SplashViewModel> {

    /**
     * Filled from the WeChat data in setupWechat and passed with wxSecret to
     * PlatformConfig.setWeixin.
     */
    private String wxAppId = "";
    private String wxSecret = "";
    private String finaladId = null; // 激励广告ID
    private String finalCode = null; // 激励广告代码位ID
    /**
     * Only ever set to false in this class, so after loadAds has picked an ad, a later call skips
     * the selection loop entirely.
     */
    private Boolean isFinalAd = true; // 是否继续筛选广告
    /**
     * Multipliers for the hour, day and total limits in loadAds. Each starts at 1 and grows by 1
     * when the last ad in the list is over that limit, so an hour limit of 3 becomes 6 after one
     * increase.
     */
    private int hours = 1;
    private int days = 1;
    private int maxCount = 1;

    private FrameLayout fl_skip;
    private TextView tv_skip;
    private ImageView iv;
    private FrameLayout fl;
    /**
     * Number of countdown ticks: take(ms) lets ticks 0 to 3 through, so the label reads 4s, 3s,
     * 2s, 1s and navigation fires about four seconds after the countdown starts.
     */
    private static final long ms = 4L;

    @Override
    public int getVariableId() {
        return 0;
    }


    @Override
    public void initView() {
        // These four views are handed to SplashAdController, so they must be bound before
        // startSplashAd runs.
        StatusBarUtils.INSTANCE.transparencyBar(this, false);
        fl_skip = (FrameLayout) findViewById(R.id.fl_skip);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        iv = (ImageView) findViewById(R.id.iv);
        fl = (FrameLayout) findViewById(R.id.fl_layout);

    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean enableNetView() {
        return false;
    }

    /**
     * Null until the first ad failure starts a countdown; handleAction, restartCountdown and
     * onDestroy dispose it.
     */
    private Disposable disposable = null; // 倒计时任务

    /**
     * Each navigation method finishes this activity, so Back does not return to the splash screen.
     */
    public void toGuide() {
        Router.startActivity(getContext(), GuideActivity.class);
        finish();
    }

    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转登录页
     */
    public void toLogin() {
        Router.navigate("/moduleLogin/main");
        finish();
    }


    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    @Override
    public void initSdks() {
        if (!UserSession.INSTANCE.getToken().isEmpty()){
            AdReporter.INSTANCE.reportOpenApp();
        }
        // Results of these three calls come back through the fields observed in observeViewModel
        // and setupWechat.
        viewModel.loadWechatSecret();
        viewModel.loadAdConfig();
        viewModel.startSplash();
    }


    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void observeViewModel() {
        // Only the WeChat data is observed here; the other two observers are added inside
        // setupWechat.
        viewModel.wechatSecret.observe(this, busData -> {
            setupWechat(busData);
        });
    }

    private void setupWechat(WechatSecretData.BusData busData) {
        Log.e("data", busData.getWechat_app_id());
        wxAppId = busData.getWechat_app_id();
        wxSecret = busData.getWechat_secret();
        PlatformConfig.setWeixin(wxAppId, wxSecret);
        PlatformConfig.setWXFileProvider("com.jr.cp.umengfileProvider");
        // Attaching these observers here makes saving the ad config and starting the splash ad
        // wait until WeChat data has been delivered.
        viewModel.adConfig.observe(this, data -> {
            AdStatistics.saveConfig(data);
        });
        viewModel.splashStatus.observe(this, integer -> {
            startSplashAd(integer);
        });
    }

    /**
     * integer is the action code for handleAction: 0 opens the guide, 1 opens MainActivity, 3 opens login, and any
     * other value navigates nowhere.
     */
    private void startSplashAd(Integer integer) {
        // A new controller is built on each call, wired to the placeholder image, skip area, ad
        // container and skip label.
        SplashAdController splashAdController = new SplashAdController(
                this,
                iv,
                fl_skip,
                fl,
                tv_skip
        );

        splashAdController.loadAd();
        splashAdController.setSkipListener(() -> handleSplashOutcome(integer));
        splashAdController.setOnLoadListener(adId -> {
            // Exposure is reported only when the controller passes a non-null ad ID.
            if (adId != null) {
                // 上报广告展示
                AdReporter.reportExposure(adId, 1);
            }
        });


        splashAdController.setSplashListener(new SplashAdController.SplashAdCallback() {
            @Override
            public void onSplashAdLoaded(@Nullable TTSplashAd ttSplashAd) {
                // A null ad leaves the placeholder image showing. Otherwise the container is
                // cleared first so only one splash view is ever inside it.
                if (ttSplashAd != null) {
                    AdReporter.reportClick("1", 1);
                    fl.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    fl.removeAllViews();
                    fl.addView(ttSplashAd.getSplashView());
                }
            }

            @Override
            public void onAdSuccess() {
                AdReporter.reportClick("2", 1);
                fl.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed() {
                // After a failure the placeholder returns and the countdown becomes the automatic
                // way forward, while the skip area can still end it early.
                fl.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                restartCountdown(integer);
            }
        });

        // The skip area and the controller's skip callback both lead to the same handleAction
        // call.
        fl_skip.setOnClickListener(view -> onSkipClick(integer, view));
    }

    private void handleSplashOutcome(Integer auth) {
        handleAction(auth);
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so its completion cannot navigate after the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // ignore
    }

    private void onSkipClick(Integer auth, View view) {
        handleAction(auth);
    }

    /**
     * 安全关闭倒计时并执行 action（1=Main, 3=Login）
     *
     * @param action 1代表跳转MainActivity, 3代表跳转登录页
     */
    private void handleAction(int action) {
        // Disposing first keeps a running countdown from completing and navigating a second time
        // after a manual skip. Codes other than 0, 1 and 3 only stop the countdown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (action == 0) toGuide();
        if (action == 1) toMain();
        if (action == 3) toLogin();
    }

    /**
     * 重启倒计时
     *
     * @param action 1代表跳转MainActivity, 3代表跳转登录页
     */
    private void restartCountdown(int action) {
        // Any earlier countdown is stopped so only one timer drives the label and navigation.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = scheduleCountdown(action);
    }

    /**
     * 构建并订阅 Rx 倒计时任务
     *
     * @param action 1代表跳转MainActivity, 3代表跳转登录页
     */
    @SuppressLint("SetTextI18n")
    private Disposable scheduleCountdown(int action) {
        // The first tick comes one second after subscribing; label updates run on the main thread
        // and errors go to ignoreError, which does nothing.
        return Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(ms)
                .doOnNext(aLong -> updateCountdown(aLong))
                .doOnComplete(() -> onCountdownFinish(action))
                .doOnError(throwable -> ignoreError(throwable))
                .subscribe();
    }

    /**
     * 每秒更新 UI：显示跳过文本和剩余秒数
     */
    private void updateCountdown(Long aLong) throws Exception {
        fl_skip.setVisibility(View.VISIBLE);
        // Tick 0 shows 跳过4s and tick 3 shows 跳过1s; the skip area becomes visible on the first
        // tick.
        tv_skip.setText("跳过" + String.valueOf(ms - aLong) + "s");
    }

    /**
     * 倒计时结束后按 action 跳转
     */
    private void onCountdownFinish(int action) throws Exception {
        // Same mapping as handleAction, without disposing, since the stream has already completed.
        if (action == 0) toGuide();
        if (action == 1) toMain();
        if (action == 3) toLogin();
    }

    /**
     * 加载和筛选广告配置数据
     */
    private void loadAds() {
        String adData = SPUtils.getInstance().get("ad_video_dialog", "");
        // Nothing happens when no ad config JSON is stored under this key.
        if (!adData.isEmpty()) {
            // 解析广告数据
            AdConfigData.BusData busData = JsonUtils.fromJson(adData, AdConfigData.BusData.class);
            // 获取所有广告
            ArrayList<AdConfigData.Ads> ads = busData.getAds();

            int count = 0; // 循环计数器

            // 在指定循环次数内，按广告列表顺序选择有效广告
            while (isFinalAd) {
                // After ten passes without a pick, the config's fallback final ad is opened; this
                // also ends the loop when the ad list is empty.
                if (++count > 10) {
                    AdStatistics.refreshCounts();
                    openAdByType(false, busData.getFinal_ad_id(), busData.getFinal_ad_code());
                    return;
                }

                for (int i = 0; i < ads.size(); i++) {
                    AdConfigData.Ads ad = ads.get(i);
                    // status 为 "0" 时直接选用
                    if (ad.getLimit().getStatus().equals("0")) {
                        AdStatistics.refreshCounts();
                        finaladId = ad.getAd_id();
                        finalCode = ad.getCode();
                        isFinalAd = false;
                        openAdByType(false, finaladId, finalCode);
                        return;
                    }

                    AdStatistics.refreshCounts();
                    AdStatistics.setCurrentAd(ads, i);

                    // 计算动态阈值 = base * 倍数
                    int maxLimit = ad.getLimit().getMax() * maxCount;
                    int dayLimit = ad.getLimit().getDay() * days;
                    int hourLimit = ad.getLimit().getHour() * hours;
                    // interval is in seconds and is compared below with milliseconds since
                    // lastTime, so 30 means more than 30000 ms must have passed.
                    int interval = ad.getLimit().getInterval();

                    // 读取使用次数：调用AdStatistics获取实际值
                    int perHour = AdStatistics.getHourCount();   // 已观看多少次
                    int perDay = AdStatistics.getDayCount();
                    int maxDay = AdStatistics.getTotalCount();
                    long lastTime = AdStatistics.getLastShowTime();

                    // 如果当前时间戳-上次弹窗时间 > interval，则可以弹
                    if (System.currentTimeMillis() - lastTime > interval * 1000) {
                        // 各项统计值均未达到上限，则选用此条广告
                        if (perHour < hourLimit && perDay < dayLimit && maxDay < maxLimit) {
                            finaladId = ad.getAd_id();
                            finalCode = ad.getCode();
                            isFinalAd = false;
                            openAdByType(false, finaladId, finalCode);
                            return;
                        } else {
                            // 当前广告已超限，若是列表最后一个，则倍数+1，等待下轮
                            if (perHour >= hourLimit && i == ads.size() - 1) {
                                // The multipliers grow only at the last ad, raising every ad's
                                // limits for the next pass of the while loop.
                                hours += 1;
                            }
                            if (perDay >= dayLimit && i == ads.size() - 1) {
                                days += 1;
                            }
                            if (maxDay >= maxLimit && i == ads.size() - 1) {
                                maxCount += 1;
                            }
                        }
                    } else {
                        // 小于 interval 距离，尝试下一个广告
                        if (i == ads.size() - 1) {
                            // When even the last ad is inside its interval the fallback final ad
                            // opens, and clearing isFinalAd ends the while loop once the for loop
                            // finishes.
                            isFinalAd = false;
                            AdStatistics.refreshCounts();
                            openAdByType(false, busData.getFinal_ad_id(), busData.getFinal_ad_code());
                        }
                    }
                }
            }
        }
    }


    /**
     * 根据广告类型加载不同平台的激励视频
     *
     * @param isPreload 是否为预加载
     * @param adId      广告ID
     * @param codeId    广告代码位ID
     */
    public void openAdByType(Boolean isPreload, String adId, String codeId) {
        // adId must not be null, since a switch on a null String throws NullPointerException. IDs
        // 1 to 4 each report an exposure; 1 and 2 load a reward video for codeId through different
        // loaders, 3 and 4 only show a toast, other IDs do nothing, and isPreload never changes
        // the outcome.
        switch (adId) {
            case "1":
                // 上报广告位曝光
                AdReporter.reportExposure(adId, 1);
                CsjRewardAds.INSTANCE.load(this, codeId);
                break;
            case "2":
                // 上报广告位曝光
                AdReporter.reportExposure(adId, 1);
                RewardVideoManager.loadRewardVideo(this, codeId);
                break;
            case "3":
                // 上报广告位曝光
                AdReporter.reportExposure(adId, 1);
                ToastUtil.showToast("预加载快手激励视频");
                break;
            case "4":
                // 上报广告位曝光
                AdReporter.reportExposure(adId, 1);
                ToastUtil.showToast("预加载搜狗激励视频");
                break;
        }
    }
}
