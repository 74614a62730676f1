/*
 * Builds a splash ad for an ad id and skip container, stores it in splashAd, and relays its tick,
 * dismissal, no-ad and loaded events to one SplashCallback, ignoring the rest. The ad is only
 * constructed here: no fetch or show call is made, so that is left to whoever takes it from
 * getSplashAd.
 */
package com.jr.module_ad.ad

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

@SuppressLint("StaticFieldLeak")
object SplashAdManager {
    private var splashAd: SplashAD? = null

    @JvmStatic
    fun init(){
    }

    fun setSplashAd(ad: SplashAD?) {
        splashAd = ad
    }

    fun getSplashAd(): SplashAD? {
        return splashAd
    }

    @JvmStatic
    fun loadSplashAd( context: Context ,  adID: String,  fl_skip: FrameLayout,listener: SplashCallback){
        splashAd = SplashAD(context, fl_skip, adID, object :SplashADListener{
            override fun onADPresent() {
            }

            override fun onADClicked() {
            }

            override fun onADTick(millisUntilFinished: Long) {
                listener.onTick(millisUntilFinished)
            }

            override fun onADExposure() {
            }

            override fun onADDismissed() {
                listener.onDismissed()
            }

            override fun onNoAD(error: AdError?) {
                // The error is asserted non-null before it reaches the callback, whose parameter
                // cannot be null.
                listener.onError(error!!)
            }

            // The expiry time is dropped; the callback learns only that loading finished.
            override fun onADLoaded(expireTimestamp: Long) {
                listener.onLoaded()
            }
        }, 3000)
    }

    interface SplashCallback{
        fun onLoaded()
        fun onDismissed()
        fun onTick(millisUntilFinished: Long)
        fun onError(error: AdError)
    }
}
