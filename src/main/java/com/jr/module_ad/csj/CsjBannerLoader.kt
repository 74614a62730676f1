package com.jr.module_ad.csj

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.controller.ExpressRenderListener

/**
 * Loads a CSJ banner (an express ad of the given size in dp) and shows it in a container.
 */
object CsjBannerLoader {
    interface CsjBannerCallback {
        fun onAdLoaded(ad: TTNativeExpressAd?)
        fun onAdFailed()
    }

    fun loadBanner(activity: Activity, codeId: String, width: Int, height: Int, callback: CsjBannerCallback) {
        val slot = AdSlot.Builder().setCodeId(codeId).setAdCount(1)
            .setExpressViewAcceptedSize(width.toFloat(), height.toFloat()).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = callback.onAdFailed()

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads.isNullOrEmpty()) callback.onAdFailed() else callback.onAdLoaded(ads[0])
            }
        })
    }

    /** The rendered banner replaces the container's content. */
    fun showBanner(activity: Activity, ad: TTNativeExpressAd, container: FrameLayout) {
        ad.setExpressInteractionListener(ExpressRenderListener(container))
    }
}
