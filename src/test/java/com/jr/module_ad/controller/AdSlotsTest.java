package com.jr.module_ad.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jr.module_ad.ad.RewardVideoManager;
import com.jr.utils.sp.SPUtils;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots as the screens call their controllers, over the CSJ ("1") and GDT ("2") stand-ins
 * told by each test to show or to have no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @After
    public void endFill() {
        TTAdSdk.fill = null;
        GDTADManager.fill = null;
        RewardVideoManager.INSTANCE.setRewardAd(null);
    }

    /** Stores a slot's config: entries of (ad id, code) within 1 show an hour, and a final ad. */
    private static void config(String slot, String finalId, String finalCode, String... entries) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < entries.length; i += 2) {
            ads.append(i == 0 ? "" : ",").append("{\"ad_id\":\"").append(entries[i]).append("\",\"code\":\"")
                    .append(entries[i + 1]).append("\",\"limit\":{\"status\":\"1\",\"max\":20,\"day\":10,\"hour\":1,\"interval\":0}}");
        }
        SPUtils.getInstance().put(slot, "{\"ad_type\":\"" + slot + "\",\"final_ad_id\":\"" + finalId
                + "\",\"final_ad_code\":\"" + finalCode + "\",\"ads\":[" + ads + "]}");
    }

    private static int shows(String slotAndNetwork) {
        return SPUtils.getInstance().get(slotAndNetwork + "_sum_count", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The task centre's timer coins: AdManager's reward video, and its listener as the dialog sets it. */
    private void taskCentreReward() {
        AdManager manager = new AdManager(activity);
        manager.tryShowRewardAd(1, 1, new View(activity), 1);
        manager.setRewardListener(new AdManager.RewardAdListener() {
            @Override public void onAdLoaded() { events.add("reward csj"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdClicked() { events.add("reward gdt"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdFailed() { events.add("failed"); }
        });
        idle();
    }

    /**
     * Each reward video shows the first entry within its limits and records the show; an entry at
     * its hourly limit is passed over, and once all are, the limits are raised and the first entry
     * (CSJ) is shown again. The CSJ reward comes with its load, the GDT reward with its close.
     */
    @Test
    public void rewardVideoShowsTheEntryItsLimitsAllowThenTheFinalAd() {
        TTAdSdk.fill = true;
        GDTADManager.fill = true;
        config("ad_video_dialog", "1", "945000009", "1", "945000001", "2", "4000000002");

        taskCentreReward();
        taskCentreReward();
        taskCentreReward();

        assertEquals(List.of("reward csj", "shown", "closed", "reward gdt", "reward csj", "shown"), events);
        assertEquals(2, shows("ad_video_reward_csj"));
        assertEquals(1, shows("ad_video_reward_gdt"));
    }

    /**
     * The daily sign-in's reward video: a GDT ad preloaded at the splash is shown for the entry,
     * and its show and close (which pays the reward) reach the caller.
     */
    @Test
    public void preloadedGdtRewardReachesTheSignInCallback() {
        GDTADManager.fill = true;
        RewardVideoManager.loadRewardVideo(activity, "4000000002");
        idle();
        config("ad_video_dialog", "1", "945000009", "2", "4000000002");

        signInReward();

        assertEquals(List.of("id 2", "shown", "closed"), events);
        assertEquals(1, shows("ad_video_reward_gdt"));
    }

    /** A sign-in that takes the preload while it is still loading hears that ad's failure and falls back. */
    @Test
    public void signInWithAPreloadStillLoadingHearsItsFailure() {
        GDTADManager.fill = false;
        RewardVideoManager.loadRewardVideo(activity, "4000000002");
        config("ad_video_dialog", "2", "4000000009", "2", "4000000002");

        signInReward();

        assertEquals(List.of("id 2", "id 2", "failed"), events);
    }

    private void signInReward() {
        VideoAdController controller = new VideoAdController(activity);
        controller.setAdIdListener(adId -> events.add("id " + adId));
        controller.setCallback(new VideoAdController.VideoAdCallback() {
            @Override public void onAdReady() { events.add("ready"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdRewarded() { events.add("rewarded"); }
            @Override public void onAdFailed() { events.add("failed"); }
        });
        controller.loadAd();
        idle();
    }

    /** A CSJ reward video that fails falls back once to the final ad; one that closes ends there. */
    @Test
    public void signInCsjRewardFailsOverOnceAndClosesWithoutAnotherAd() {
        TTAdSdk.fill = false;
        config("ad_video_dialog", "2", "4000000009", "1", "945000001");
        signInReward();
        assertEquals(List.of("id 1", "id 2", "failed"), events);

        events.clear();
        TTAdSdk.fill = true;
        signInReward();
        assertEquals(List.of("id 1", "ready", "shown"), events);
    }

    /** The new-user package's native ad loads the entry within its limits, not the final ad. */
    @Test
    public void newUserNativeAdLoadsTheSelectedEntry() {
        TTAdSdk.fill = true;
        config("ad_video_dialog", "2", "4000000009", "1", "945000001");
        AdManager manager = new AdManager(activity);
        manager.tryShowNativeAd();
        manager.setNativeListener(new AdManager.NativeAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdFailed() { events.add("failed"); }
        });
        idle();
        assertEquals(List.of("loaded", "shown"), events);
        assertEquals(1, shows("ad_video_reward_csj"));
    }

    /** The recipe comments' banner falls back to its own slot's final ad, not the recipe banner's. */
    @Test
    public void commentBannerFallsBackToItsOwnFinalAd() {
        GDTADManager.fill = false;
        config("ad_banner_detail_comment", "1", "947000003", "2", "4000000009");
        config("ad_banner_detail", "2", "4000000008", "1", "947000002");
        FrameLayout banner = new FrameLayout(activity);
        activity.setContentView(banner);
        BannerAdLoader loader = new BannerAdLoader(activity, banner);
        loader.loadBannerAd();
        loader.setAdIdListener(adId -> events.add("id " + adId));
        idle();

        assertEquals(List.of("id 1"), events);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, shows("ad_banner_detail_comment_csj"));
    }

    /** A recipe banner whose entry and final ad (stored without its code) both fail hides and tells its caller. */
    @Test
    public void recipeBannerWithoutAnAdHidesAndTellsItsCaller() {
        TTAdSdk.fill = false;
        GDTADManager.fill = false;
        SPUtils.getInstance().put("ad_banner_detail", "{\"ad_type\":\"ad_banner_detail\",\"final_ad_id\":\"1\",\"ads\":[{\"ad_id\":\"2\","
                + "\"code\":\"4000000008\",\"limit\":{\"status\":\"1\",\"max\":20,\"day\":10,\"hour\":1,\"interval\":0}}]}");
        FrameLayout banner = new FrameLayout(activity);
        activity.setContentView(banner);
        BannerAdManager manager = new BannerAdManager(activity, banner);
        manager.setBannerAdCallback(new BannerAdManager.BannerAdCallback() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdFailed() { events.add("failed"); }
        });
        manager.loadBannerAd();
        idle();

        assertEquals(List.of("failed"), events);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A feed of the search and recipe pages (vertical) falls back to the vertical slot's final ad. */
    @Test
    public void verticalFeedFallsBackToItsOwnFinalAd() {
        GDTADManager.fill = false;
        config("ad_express_home_page_vertical", "1", "946000009", "2", "4000000004");
        config("ad_express_home_page", "2", "4000000005", "2", "4000000005");
        HomeExpressManager feed = new HomeExpressManager(activity, false);
        feed.setLoadCallback(ad -> events.add(ad.getType() + " at " + ad.getPosition()));
        feed.loadExpressAds();
        idle();

        assertEquals(List.of("1 at 1", "1 at 4", "1 at 9", "1 at 14"), events);
        TTNativeExpressAd first = feed.getAdList().get(0).getCsj();
        assertEquals("广告 946000009", ((TextView) first.getExpressAdView()).getText().toString());
        assertEquals(4, shows("ad_express_home_page_vertical_csj"));
    }
}
