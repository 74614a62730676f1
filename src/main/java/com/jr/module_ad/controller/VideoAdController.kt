/*
 * Picks a reward-video ad network from the "ad_video_dialog" config and runs the chosen SDK,
 * relaying its events to a VideoAdCallback. loadAd uses the same pass-and-relax selection as the
 * splash flow, with video counters, and hands the result to dispatchAd. dispatchAd reports the id
 * through OnAdIdListener, then starts the CSJ or GDT loader. Unlike the splash flow, an empty
 * config ends in onAdFailed at once, and an entry with status "0" sends the fallback ad rather
 * than that entry.
 */
package com.jr.module_ad.controller

import android.app.Activity
import com.jr.module_ad.csj.CsjRewardAds
import com.jr.module_ad.ad.RewardVideoManager
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError

class VideoAdController(val activity: Activity) {
    /**
     * onAdReady comes only from the CSJ path and onAdClosed only from the GDT path; nothing here
     * calls onAdRewarded.
     */
    interface VideoAdCallback {
        fun onAdReady()
        fun onAdShown()
        fun onAdClosed()
        fun onAdRewarded()
        fun onAdFailed()
    }

    interface OnAdIdListener {
        fun onAdIdChanged(adId: String?)
    }

    private var adIdListener: OnAdIdListener? = null
    private var callback: VideoAdCallback? = null

    /**
     * This is set to false whenever an entry is chosen inside the loop, and nothing here sets it
     * back to true.
     */
    private var shouldLoop = true
    private var hourCount = 1
    private var dayCount = 1
    /**
     * These multiply each entry's hour, day and total limits. Each one grows by one after a pass
     * in which the last entry passed the interval check but reached that limit.
     */
    private var maxCount = 1

    fun setAdIdListener(listener: OnAdIdListener) {
        adIdListener = listener
    }

    fun setCallback(listener: VideoAdCallback) {
        callback = listener
    }

    /**
     * 逻辑计算展示广告
     */
    fun loadAd() {
        val strAdResult = SPUtils.getInstance().get("ad_video_dialog", "")
        if (strAdResult.isNullOrEmpty()) {
            callback?.onAdFailed()
            return
        }
        val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)
        val adList = adData.ads
        var loadTime = 0
        while (shouldLoop) {
            loadTime++
            if (loadTime > 10) {
                AdStatistics.logVideoAttempt()
                dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                return
            }
            for (i in adList!!.indices) {
                // 判断广告是否开启
                if (adList[i].limit?.status == "0") {
                    AdStatistics.logVideoAttempt()                    // 状态为关闭，直接使用兜底广告
                    shouldLoop = false
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                    return
                }
                AdStatistics.logVideoAttempt()
                AdStatistics.markVideoAdUsed(adList, i)
                // A missing limit becomes 0, and 0 stays 0 whatever the multiplier, so such an
                // entry passes only while its counter is below 0. A missing interval is 0, which
                // any positive elapsed time exceeds.
                val paramMax = (adList[i].limit?.max ?: 0) * maxCount
                val paramDay = (adList[i].limit?.day ?: 0) * dayCount
                val paramHour = (adList[i].limit?.hour ?: 0) * hourCount
                val paramInterval = adList[i].limit?.interval ?: 0

                val currentHour = AdStatistics.getVideoHourCount()
                val currentDay = AdStatistics.getVideoDayCount()
                val currentMax = AdStatistics.getVideoMaxCount()
                val lastTimeMillis = AdStatistics.getVideoLastTime()
                val lastInterval = System.currentTimeMillis() - lastTimeMillis

                // interval is in seconds and is compared with elapsed milliseconds: interval 60
                // needs more than 60000 ms since the last video show.
                if (lastInterval > paramInterval * 1000) {
                    // 可以进行展示
                    if (currentHour < paramHour && currentDay < paramDay && currentMax < paramMax) {
                        shouldLoop = false
                        dispatchAd(false, adList[i].ad_id, adList[i].code)
                        return
                    } else if (i == adList.size - 1) {
                        // Only the last entry's counters and limits decide which multipliers grow
                        // for the next pass.
                        if (currentHour >= paramHour) hourCount++
                        if (currentDay >= paramDay) dayCount++
                        if (currentMax >= paramMax) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    // 不满足展示条件，使用兜底广告
                    shouldLoop = false
                    // shouldLoop is now false, so the while loop stops after this for loop ends.
                    AdStatistics.logVideoAttempt()
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                }
            }
        }
    }

    /**
     * 分发具体广告到对应SDK
     */
    fun dispatchAd(finalId: Boolean, adId: String?, adCode: String?) {
        // The id is reported before routing, for every value, including ids that have no loader.
        adIdListener?.onAdIdChanged(adId)
        when (adId) {
            "1" -> loadCsjAd(finalId, adCode!!)
            "2" -> loadGdtAd(finalId, adCode!!)
            "3" -> {
                // Ids "3" and "4" only show a toast; no load and no callback follow.
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * 穿山甲加载逻辑
     */
    private fun loadCsjAd(finalId: Boolean, csjCodeId: String) {
        // Load and show are relayed to the callback; video completion, click and close events are
        // ignored on this path.
        CsjRewardAds.CsjAdLoader.load(activity, csjCodeId, object :
            CsjRewardAds.CsjAdListener {
            override fun onAdLoad() {
                callback?.onAdReady()
            }

            override fun onVideoComplete() {
            }

            override fun onAdShow() {
                AdStatistics.reportVideoShow("csj")
                callback?.onAdShown()
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
            }

            // A failure of a non-final ad dispatches the fallback once, marked final. A failure
            // of a final ad reaches the callback as onAdFailed.
            override fun onError() {
                if (!finalId) {
                    AdStatistics.logVideoAttempt()
                    val strAdResult = SPUtils.getInstance().get("ad_video_dialog", "")
                    // If the config has been emptied since loadAd ran, the handler returns without
                    // any callback.
                    if (strAdResult.isNullOrEmpty()) {
                        return
                    }
                    val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)
                    //使用兜底广告
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                } else {
                    callback?.onAdFailed()
                }
            }

        })
    }

    /**
     * 广点通加载逻辑
     */
    private fun loadGdtAd(finalId: Boolean, gdtCodeId: String) {
        // GDT loads and shows in one call. Only show, close and error reach the callback, so
        // onAdReady never comes from this path.
        RewardVideoManager.showRewardVideo(activity, gdtCodeId, object :
            RewardVideoManager.RewardVideoCallback {
            override fun onShow() {
                AdStatistics.reportVideoShow("gdt")
                callback?.onAdShown()
            }

            override fun onClose() {
                callback?.onAdClosed()
            }

            // This follows the same rule as the CSJ error: one fallback retry, then onAdFailed.
            override fun onError2(error: AdError) {
                if (!finalId) {
                    AdStatistics.logVideoAttempt()
                    val strAdResult = SPUtils.getInstance().get("ad_video_dialog", "")
                    // As on the CSJ path, an emptied config stops the retry without notifying the
                    // callback.
                    if (strAdResult.isNullOrEmpty()) {
                        return
                    }
                    val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)
                    //使用兜底广告
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                } else {
                    callback?.onAdFailed()
                }
            }

            override fun onVideoComplete2() {
            }

        })
    }

}
