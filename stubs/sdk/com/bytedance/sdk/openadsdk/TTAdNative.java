/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no splash or reward ad to
 * give, and says so asynchronously through the caller's listener, as the SDK does, so the app's
 * own no-ad paths run. A feed (express) ad request gets one plain ad view per requested ad.
 * TTAdSdk.fill, set by a test, turns this into a show or a no-fill for every load. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static final int NO_AD = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.TRUE.equals(TTAdSdk.fill)) listener.onSplashAdLoad(new ShownAd(context));
            else listener.onError(NO_AD, "no ad");
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Boolean.TRUE.equals(TTAdSdk.fill)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRewardVideoAdLoad(new ShownAd(context));
            listener.onRewardVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.FALSE.equals(TTAdSdk.fill)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** A filled splash or reward ad: it shows, then ends (a reward video is played to its end). */
    private static final class ShownAd implements TTSplashAd, TTRewardVideoAd {
        private final View view;
        private RewardAdInteractionListener rewardListener;

        ShownAd(Context context) {
            view = new View(context);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onAdShow(view, 1);
                listener.onAdTimeOver();
            });
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                rewardListener.onAdShow();
                rewardListener.onVideoComplete();
                rewardListener.onAdClose();
            });
        }
    }
}
