package com.jr.module_ad.ad

import android.app.Activity
import android.os.SystemClock
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * A single shared slot. Each load replaces rewardAd, dropping the previous instance.
 */
object RewardVideoManager {
    private var rewardAd: RewardVideoAD? = null
    /** The caller of the preloaded ad shown last, which hears that ad's events. */
    private var shownCallback: RewardVideoCallback? = null
    /** The preloaded ad shown last. */
    private var shownAd: RewardVideoAD? = null

    @JvmStatic
    fun init(){
    }

    fun setRewardAd(ad: RewardVideoAD?) {
        rewardAd = ad
    }

    fun getRewardAd(): RewardVideoAD? {
        return rewardAd
    }

    /**
     * The preloaded ad's show, completion and close go to the caller that shows it.
     */
    @JvmStatic
    fun loadRewardVideo(activity: Activity, code:String){
        var ad: RewardVideoAD? = null
        val listener: RewardVideoADListener = object : RewardVideoADListener {
            override fun onADLoad() {
            }

            override fun onVideoCached() {
            }

            override fun onADShow() {
                shownCallback?.onShow()
            }

            override fun onADExpose() {
            }

            override fun onReward() {
            }

            override fun onADClick() {
            }

            override fun onVideoComplete() {
                shownCallback?.onVideoComplete2()
            }

            override fun onADClose() {
                shownCallback?.onClose()
            }

            // A failed preload is dropped, so the next show requests an ad of its own.
            // A shown ad's error goes to its caller.
            override fun onError(error: AdError?) {
                if (ad === shownAd) {
                    if (error != null) shownCallback?.onError2(error)
                } else if (ad === rewardAd) {
                    rewardAd = null
                }
            }
        }
        ad = RewardVideoAD(activity, code, listener)
        rewardAd = ad
        rewardAd?.loadAD()
    }

    private fun requestRewardVideo(activity: Activity,code:String,listener: RewardVideoCallback) {
        rewardAd = RewardVideoAD(activity, code, RewardVideoListenerImpl(activity,code,listener))
        rewardAd?.loadAD()
    }

    private class RewardVideoListenerImpl(
        private val activity: Activity,
        private val code:String,
        private val listener: RewardVideoCallback
    ) : RewardVideoADListener {
        private var cached = false

        override fun onADLoad() {
        }

        /**
         * Shows the ad as soon as it is cached, then preloads the next one. That replaces rewardAd
         * with an instance whose callbacks are ignored.
         */
        override fun onVideoCached() {
            cached = true
            val ad = getRewardAd()
            ad?.showAD(activity)
            loadRewardVideo(activity,code)
        }

        override fun onADShow() {
            listener.onShow()
        }

        override fun onADExpose() {
        }

        override fun onReward() {
        }

        override fun onADClick() {
        }

        override fun onVideoComplete() {
            listener.onVideoComplete2()
        }

        override fun onADClose() {
            listener.onClose()
        }

        override fun onError(error: AdError?) {
            if (!cached) setRewardAd(null)
            // Throws if the SDK reports a null error.
            listener.onError2(error!!)
        }
    }

    /**
     * A preloaded ad's events go to the listener too.
     */
    fun showRewardVideo(activity: Activity, code:String,listener: RewardVideoCallback){
        if(rewardAd!=null){
            // Show the preloaded ad while it has not expired, then preload the next one
            if (SystemClock.elapsedRealtime() < rewardAd!!.expireTimestamp - 1000){
                shownCallback = listener
                shownAd = rewardAd
                rewardAd?.showAD(activity)
                loadRewardVideo(activity,code)
            }else{
                // Within one second of expiry, or before it has loaded, a fresh ad is requested
                // for the listener.
                requestRewardVideo(activity,code,listener)
            }
        }else{
            requestRewardVideo(activity,code,listener)
        }
    }

    interface RewardVideoCallback{
        fun onShow()
        fun onClose()
        fun onVideoComplete2()
        fun onError2(error: AdError)
    }
}
