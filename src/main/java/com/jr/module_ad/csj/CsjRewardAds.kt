/*
 * The outer load keeps the result in rewardAd and sets it to null on error, so rewardAd reflects
 * whichever load finished last. The nested CsjAdLoader object has the same simple name as the
 * package's CsjAdLoader class and is reached as CsjRewardAds.CsjAdLoader. Instead of keeping the
 * ad, it forwards load and interaction events to a CsjAdListener and plays the video right away.
 */
package com.jr.module_ad.csj

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Preloads a CSJ reward video for a code id; the loaded ad is kept for the next show.
 * CsjAdLoader loads one and shows it at once.
 */
object CsjRewardAds {
    /**
     * A successful load replaces any earlier ad.
     */
    var rewardAd: TTRewardVideoAd? = null

    interface CsjAdListener {
        fun onAdLoad()
        fun onAdShow()
        fun onAdClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onError()
    }

    fun load(activity: Activity, codeId: String) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // A failed load discards any ad kept from an earlier load.
                rewardAd = null
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardAd = ad
            }

            override fun onRewardVideoCached() {
            }
        })
    }

    object CsjAdLoader {
        fun load(activity: Activity, codeId: String, listener: CsjAdListener) {
            val slot = AdSlot.Builder().setCodeId(codeId).build()
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) = listener.onError()

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // onAdLoad fires before the interaction listener is attached and before the
                    // video is shown.
                    listener.onAdLoad()
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() = listener.onAdShow()
                        override fun onAdVideoBarClick() = listener.onAdClick()
                        override fun onAdClose() = listener.onAdClose()
                        override fun onVideoComplete() = listener.onVideoComplete()
                    })
                    // Playback starts at once on the activity that requested the load.
                    ad.showRewardVideoAd(activity)
                }

                override fun onRewardVideoCached() {
                }
            })
        }
    }
}
