/*
 * Both an SDK error and a timeout are reported to the listener as onError. A loaded ad is passed
 * through unchanged and may be null.
 */
package com.jr.module_ad.csj

import android.app.Activity
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Loads one CSJ splash ad for a code id.
 */
object CsjSplashLoader {
    interface CsjSplashListener {
        fun onAdLoaded(ad: TTSplashAd?)
        fun onError()
    }

    /**
     * Milliseconds passed to loadSplashAd; when the SDK exceeds it, onTimeout fires instead of a
     * load.
     */
    private const val TIMEOUT = 3000

    fun load(activity: Activity, codeId: String, imageView: ImageView, listener: CsjSplashListener) {
        val slot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) = listener.onError()

            override fun onTimeout() = listener.onError()

            // The ad goes to the listener as given, so the listener must handle null.
            override fun onSplashAdLoad(ad: TTSplashAd?) = listener.onAdLoaded(ad)
        }, TIMEOUT)
    }
}
