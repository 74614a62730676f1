/*
 * Chooses a reward video source from the JSON config stored under "ad_video_dialog" and plays it
 * through the Csj or Gdt loader. loadVideoAd resets running, then checks each entry's scaled hour,
 * day and total limits and minimum interval against AdStatistics records. dispatchAd reports the
 * chosen id to the select listener and starts the matching loader. A failed non-final load reads
 * the config again and falls back to the final ad once. All results reach the caller through
 * VideoAdCallback.
 */
package com.jr.module_ad.controller

import android.app.Activity
import com.jr.module_ad.csj.CsjRewardAds
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError

/**
 * The activity is passed to both loaders. This class holds no ad object between loads.
 */
class VideoAdManager(val activity: Activity) {

    private var running = true
    /**
     * Unlike running, these multipliers are not reset by loadVideoAd, so limits raised in one call
     * carry over to later calls on the same instance.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1
    
    private var callback: VideoAdCallback? = null
    private var selectListener: OnAdSelectListener? = null

    fun setOnAdSelectListener(listener: OnAdSelectListener) {
        selectListener = listener
    }

    fun setVideoAdCallback(listener: VideoAdCallback) {
        callback = listener
    }
    
    /**
     * With no stored config, this fails at once through onAdFailed. An entry within its limits is
     * loaded; otherwise the config's final ad is.
     */
    fun loadVideoAd() {
        val jsonData = SPUtils.getInstance().get("ad_video_dialog", "")
        if (jsonData.isNullOrEmpty()) {
            callback?.onAdFailed()
            return
        }
        
        val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
        val ads = bus.ads
        
        // Walk the configured ads, checking each one's show limits, until an ad is dispatched
        var loopTimes = 0
        // Reset here so that every call runs the loop again.
        running = true
        while (running) {
            // The loop makes up to 10 passes over the entries, then the final ad is dispatched.
            loopTimes++
            if (loopTimes > 10) {
                // 达到最大循环次数
                AdStatistics.refreshRecords()
                dispatchAd(true, bus.final_ad_id, bus.final_ad_code)
                return
            }
            
            for (index in ads!!.indices) {
                val limit = ads[index].limit
                // Here status "0" sends the final ad with isLast true. The banner manager instead
                // loads that entry itself.
                if (limit?.status == "0") {
                    AdStatistics.refreshRecords()
                    running = false
                    dispatchAd(true, bus.final_ad_id, bus.final_ad_code)
                    return
                }
                
                // setCurrentAd receives the list and index before this entry's counts are read.
                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(ads, index)
                
                // Each limit is multiplied by its counter. A missing limit is 0, so the matching
                // shown count would have to be below 0 to pass.
                val maxLimit = (ads[index].limit?.max ?: 0) * maxCount
                val dayLimit = (ads[index].limit?.day ?: 0) * dayCount
                val hourLimit = (ads[index].limit?.hour ?: 0) * hourCount
                val interval = ads[index].limit?.interval ?: 0
                val hourShown = AdStatistics.getHourShowCount()
                val dayShown = AdStatistics.getDayShowCount()
                val totalShown = AdStatistics.getTotalShowCount()
                val lastShowTime = AdStatistics.getLastShowTime()
                
                // As in the banner loop, the interval is in seconds and must be strictly exceeded.
                if ((System.currentTimeMillis() - lastShowTime) > interval * 1000) {
                    if (hourShown < hourLimit && dayShown < dayLimit && totalShown < maxLimit) {
                        running = false
                        dispatchAd(false, ads[index].ad_id, ads[index].code)
                        return
                    } else if (index == ads.size - 1) {
                        // Raising a counter widens that limit on the next pass.
                        if (hourShown >= hourLimit) hourCount++
                        if (dayShown >= dayLimit) dayCount++
                        if (totalShown >= maxLimit) maxCount++
                    }
                } else if (index == ads.size - 1) {
                    // The interval has not passed for the last entry, so the final ad is
                    // dispatched. With running false, the while loop ends after this pass.
                    running = false
                    AdStatistics.refreshRecords()
                    dispatchAd(true, bus.final_ad_id, bus.final_ad_code)
                }
            }
        }
    }
    
    /**
     * Ids "1" and "2" need a non-null adCode. For "3", "4" or an unknown id, the caller gets no
     * VideoAdCallback event.
     */
    fun dispatchAd(isLast: Boolean, adId: String?, adCode: String?) {
        selectListener?.onAdSelected(adId)
        when (adId) {
            "1" -> loadCsjVideo(isLast, adCode!!)
            "2" -> loadGdtVideo(isLast, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }
    
    private fun loadCsjVideo(isLast: Boolean, adCode: String) {
        // onAdReady comes only from this path. Click, close and completion events here are not
        // passed on.
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() {
                callback?.onAdReady()
            }
            
            override fun onAdShow() {
                // Each show is recorded under its source name when it is displayed.
                AdStatistics.recordShow("csj")
                callback?.onAdShown()
            }
            
            override fun onError() {
                // On a non-final failure, records are refreshed, the config is read again and the
                // final ad is dispatched with isLast true, so a second failure ends in onAdFailed.
                // If the config is empty by then, nothing is reported.
                if (!isLast) {
                    AdStatistics.refreshRecords()
                    val jsonData = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!jsonData.isNullOrEmpty()) {
                        val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
                        dispatchAd(true, bus.final_ad_id, bus.final_ad_code)
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
            
            override fun onVideoComplete() {
            }
            
            override fun onAdClick() {
            }
            
            override fun onAdClose() {
            }
        })
    }
    
    private fun loadGdtVideo(isLast: Boolean, adCode: String) {
        com.jr.module_ad.ad.RewardVideoManager.showRewardVideo(activity, adCode, object : com.jr.module_ad.ad.RewardVideoManager.RewardVideoCallback {
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                callback?.onAdShown()
            }
            
            override fun onClose() {
                // Only the Gdt path reports close and reward events.
                callback?.onAdClosed()
            }
            
            override fun onVideoComplete2() {
                callback?.onAdRewarded()
            }
            
            override fun onError2(error: AdError) {
                // Uses the same single fallback to the final ad as the Csj path.
                if (!isLast) {
                    AdStatistics.refreshRecords()
                    val jsonData = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!jsonData.isNullOrEmpty()) {
                        val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
                        dispatchAd(true, bus.final_ad_id, bus.final_ad_code)
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }
    
    /**
     * onAdReady comes only from the Csj loader, while onAdClosed and onAdRewarded come only from
     * the Gdt loader.
     */
    interface VideoAdCallback {
        fun onAdReady()
        fun onAdClosed()
        fun onAdShown()
        fun onAdRewarded()
        fun onAdFailed()
    }
    
    interface OnAdSelectListener {
        fun onAdSelected(adId: String?)
    }
}
