/*
 * Loads single template ads through the Tencent ad SDK's NativeExpressAD2 and renders the ad held
 * in the ad field into a FrameLayout. The load methods hand their results only to the caller's
 * listener. An ad reaches this manager through setAd, which destroys the ad it replaces. renderAd
 * reads that field, so setAd must come first. It attaches event and video listeners before calling
 * render, and the container is filled only once rendering succeeds.
 */
package com.jr.module_ad.ad

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.ads.nativ.express2.VideoOption2

class NativeExpressAdManager {
    private val platform:String = "gdt"
    private var ad: NativeExpressADData2? = null


    fun getPlatform():String{
        return platform
    }

    /**
     * Passing the same instance again keeps it alive; passing null destroys the held ad and leaves
     * nothing to render.
     */
    fun setAd(ad: NativeExpressADData2?) {
        // A replaced ad is destroyed here, once its successor has arrived.
        if (this.ad !== ad) {
            Log.d(platform, "destroyAD")
            destroyAd()
        }
        this.ad = ad
    }

    fun getAd(): NativeExpressADData2? {
        return ad
    }

    fun loadExpressAd(
        activity: Activity,
        codeid: String,
        listerner: NativeExpressAD2.AdLoadListener
    ) {
        // The loader is local, so the caller's listener is the only place the loaded ad arrives;
        // one ad is requested.
        val adManager = NativeExpressAD2(activity, codeid, listerner)
        adManager.setAdSize(178, 0)
        adManager.loadAd(1)
    }

    fun loadVideoAd(
        activity: Activity,
        codeid: String,
        listerner: NativeExpressAD2.AdLoadListener
    ) {
        // Same as loadExpressAd, plus a video option that autoplays muted on Wi-Fi and keeps sound
        // on the detail page.
        val adManager = NativeExpressAD2(activity, codeid, listerner)
        adManager.setAdSize(273, 184)
        val builder: VideoOption2.Builder = VideoOption2.Builder()
        val option = builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).
        setDetailPageMuted(false).setMaxVideoDuration(0).setMinVideoDuration(0).build()
        adManager.setVideoOption2(option)
        adManager.loadAd(1)
    }

    fun renderAd(container: FrameLayout){
        container.removeAllViews()
        // Captured now so the closures below act on this ad even if setAd later swaps the field,
        // while the log lines still read the field. Throws if no ad is held.
        val renderedAd = ad!!
        Log.i(platform, "renderAd:   eCPM level = " + ad!!.getECPMLevel() +
                "  Video duration: " + ad!!.getVideoDuration())
        ad!!.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(platform, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(platform, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(platform, "onRenderSuccess: $ad")
                container.removeAllViews()
                if (renderedAd.getAdView() != null) {
                    container.addView(renderedAd.getAdView())
                }
            }

            override fun onRenderFail() {
                Log.i(platform, "onRenderFail: $ad")
            }

            override fun onAdClosed() {
                Log.i(platform, "onAdClosed: $ad")
                // Closing empties and hides the container and destroys the ad captured at render
                // time; the container stays GONE until something makes it visible again.
                container.removeAllViews()
                container.visibility = View.GONE
                renderedAd.destroy()
            }



        })
        ad!!.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(platform, "onVideoCache: $ad")
            }

            override fun onVideoStart() {
                Log.i(platform, "onVideoStart: $ad")
            }

            override fun onVideoResume() {
                Log.i(platform, "onVideoResume: $ad")
            }

            override fun onVideoPause() {
                Log.i(platform, "onVideoPause: $ad")
            }

            override fun onVideoComplete() {
                Log.i(platform, "onVideoComplete: $ad")
            }

            override fun onVideoError() {
                Log.i(platform, "onVideoError: $ad")
            }


        })
        // Rendering starts only after both listeners are set, so onRenderSuccess is in place to
        // add the view.
        ad!!.render()
    }
    private fun destroyAd() {
        Log.d(platform, "destroyAD")
        if (ad != null) {
            ad!!.destroy()
        }
    }
}
