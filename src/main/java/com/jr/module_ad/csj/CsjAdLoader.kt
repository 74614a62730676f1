/*
 * One native express ad is requested per call through a new TTAdSdk ad native, with a slot of
 * count 1 and the accepted size. The short overloads default the size to 178 by 0 dp. The callback
 * overload wraps the SDK listener so that an error and an empty result both end in onAdFailed.
 */
package com.jr.module_ad.csj

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Loads CSJ feed (express) ads for a code id.
 */
class CsjAdLoader {
    interface CsjExpressAdCallback {
        fun onAdLoaded(list: MutableList<TTNativeExpressAd>)
        fun onAdFailed()
    }

    fun loadExpressAd(activity: Activity, codeId: String, listener: TTAdNative.NativeExpressAdListener) {
        // Same defaults as the callback overload: 178 dp wide, 0 height.
        loadExpressAd(activity, codeId, 178f, 0f, listener)
    }

    fun loadExpressAd(context: Context, codeId: String, callback: CsjExpressAdCallback) {
        loadExpressAd(context, codeId, 178f, 0f, callback)
    }

    /** One express ad of the given size in dp (0 height: as tall as the ad needs). */
    fun loadExpressAd(context: Context, codeId: String, width: Float, height: Float, callback: CsjExpressAdCallback) {
        loadExpressAd(context, codeId, width, height, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = callback.onAdFailed()

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // Null or empty lists become failures, so onAdLoaded always receives at least one
                // ad; CsjBannerLoader relies on this when it takes list[0].
                if (ads.isNullOrEmpty()) callback.onAdFailed() else callback.onAdLoaded(ads)
            }
        })
    }

    private fun loadExpressAd(context: Context, codeId: String, width: Float, height: Float,
                              listener: TTAdNative.NativeExpressAdListener) {
        val slot = AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(width, height).build()
        // A new TTAdNative is created on every call, bound to the context passed in.
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, listener)
    }
}
