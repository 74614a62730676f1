package com.jr.module_ad.csj

import android.app.Activity
import android.widget.FrameLayout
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
        CsjAdLoader().loadExpressAd(activity, codeId, width.toFloat(), height.toFloat(), object : CsjAdLoader.CsjExpressAdCallback {
            override fun onAdLoaded(list: MutableList<TTNativeExpressAd>) = callback.onAdLoaded(list[0])

            override fun onAdFailed() = callback.onAdFailed()
        })
    }

    /** The rendered banner replaces the container's content. */
    fun showBanner(activity: Activity, ad: TTNativeExpressAd, container: FrameLayout) {
        ad.setExpressInteractionListener(ExpressRenderListener(container))
    }
}
