/*
 * A GDT unified banner view is built whose listener forwards only the no-ad and received results,
 * and it is placed alone in the given container. The callback lives in this object, not in the
 * banner, so a later setBannerCallback redirects the results of banners already created.
 */
package com.jr.module_ad.ad

import android.app.Activity
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 * Creates a GDT banner in a container. The one callback set before loadAD() hears its result.
 */
object GdtBannerLoader {
    interface GdtBannerCallback {
        fun onAdReceived()
        fun onAdFailed(error: AdError?)
    }

    /**
     * Stays null until set; results that arrive earlier are dropped by the safe calls.
     */
    private var callback: GdtBannerCallback? = null

    fun setBannerCallback(callback: GdtBannerCallback) {
        this.callback = callback
    }

    fun createBanner(activity: Activity, codeId: String, container: FrameLayout): UnifiedBannerView? {
        val banner = UnifiedBannerView(activity, codeId, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                callback?.onAdFailed(error)
            }

            override fun onADReceive() {
                callback?.onAdReceived()
            }

            override fun onADExposure() {}
            override fun onADClosed() {}
            override fun onADClicked() {}
            override fun onADLeftApplication() {}
        })
        // Clearing first means repeated calls leave exactly one banner in the container.
        container.removeAllViews()
        container.addView(banner)
        return banner
    }
}
