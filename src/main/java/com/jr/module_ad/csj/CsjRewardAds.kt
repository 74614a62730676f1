package com.jr.module_ad.csj

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Preloads a CSJ reward video for a code id; the loaded ad is kept for the next show.
 */
object CsjRewardAds {
    var rewardAd: TTRewardVideoAd? = null

    fun load(activity: Activity, codeId: String) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                rewardAd = null
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardAd = ad
            }

            override fun onRewardVideoCached() {
            }
        })
    }
}
