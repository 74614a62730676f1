/*
 * Chooses a reward video ad from a JSON config saved under "ad_video_dialog" and shows it through
 * one of two ad loaders. loadAd checks each configured ad against the show counts and last show
 * time from AdStatistics. It picks the first ad whose interval has passed and whose hour, day and
 * total limits are not yet reached, and otherwise shows the config's final ad. showAdByType tells
 * the result listener the chosen type and starts the matching loader. If a listed ad fails, the
 * final ad is tried once; if the final ad fails, onAdFailed is sent.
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

class VideoAdLoader3(val activity: Activity) {

    /**
     * Gets open, close and failure events; while null, those events are dropped.
     */
    private var callback: VideoAdCallback? = null
    /**
     * This is cleared once an ad is chosen, and set back to true at the start of each loadAd.
     */
    private var running = true
    /**
     * Multipliers on each ad's total, day and hour limits, all starting at 1. They only grow and
     * are never reset, so limits loosened in one loadAd call stay loosened in later calls.
     */
    private var maxCounter = 1
    private var dayCounter = 1
    private var hourCounter = 1

    private var resultListener: OnAdResultListener? = null

    fun setResultListener(listener: OnAdResultListener) {
        resultListener = listener
    }

    fun setCallback(cb: VideoAdCallback) {
        this.callback = cb
    }

    // Walks the configured ads until one is within its limits; otherwise falls back to the final ad.
    fun loadAd(width: Int, height: Int) {
        // The config is re-read on every call. A missing or empty config reports onAdFailed and
        // shows no final ad.
        val adConfig = SPUtils.getInstance().get("ad_video_dialog", "") as String?
        if (adConfig.isNullOrEmpty()) {
            callback?.onAdFailed()
            return
        }

        val configData = JsonUtils.fromJson(
            adConfig,
            AdConfigData.BusData::class.java
        )

        val ads = configData.ads
        // Counts passes over the list. With an empty list the for loop never runs, so after ten
        // passes the final ad is shown.
        var attemptCount = 0

        running = true
        while (running) {
            attemptCount++
            if (attemptCount > 10) {
                AdStatistics.refreshRecords()
                showAdByType(true, configData.final_ad_id, configData.final_ad_code, width, height)
                return
            }

            val adList = ads!!
            val adListSize = adList.size
            for (i in 0 until adListSize) {
                val adIndex = i

                val adConfigItem = adList[adIndex]
                // Items before this index have already failed their checks in this pass, so status
                // "0" stops the scan with the final ad.
                if (adConfigItem.limit?.status == "0") {
                    AdStatistics.refreshRecords()
                    running = false
                    showAdByType(true, configData.final_ad_id, configData.final_ad_code, width, height)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.selectAd(adList, adIndex)

                // Each limit is multiplied by its counter. A missing limit is 0, so the less-than
                // checks below can never pass for that item.
                val maxCount = (adList[adIndex].limit?.max ?: 0) * maxCounter
                val dayCount = (adList[adIndex].limit?.day ?: 0) * dayCounter
                val hourCount = (adList[adIndex].limit?.hour ?: 0) * hourCounter
                val interval = adList[adIndex].limit?.interval ?: 0

                val currentHour = AdStatistics.getHourCount()
                val currentDay = AdStatistics.getDayCount()
                val currentMax = AdStatistics.getTotalCount()
                val lastShowTime = AdStatistics.getLastShowTime()

                // Elapsed milliseconds are compared with interval × 1000, so interval counts
                // seconds; with 30, more than 30000 ms must have passed.
                if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                    // Example: hour limit 2, hourCounter 1, currentHour 1 gives 1 < 2, which
                    // passes if the day and total checks pass too.
                    if (currentHour < hourCount && currentDay < dayCount && currentMax < maxCount) {
                        running = false
                        // allowRetry false lets a load failure fall back to the final ad.
                        showAdByType(false, adList[i].ad_id, adList[i].code, width, height)
                        return
                    } else if (i == adList.size - 1) {
                        // Only limits the last item reached are raised, judged by that item's
                        // counts. Example: hour limit 2 with currentHour 2 makes hourCounter 2, so
                        // the next pass allows up to 4.
                        if (currentHour >= hourCount) hourCounter++
                        if (currentDay >= dayCount) dayCounter++
                        if (currentMax >= maxCount) maxCounter++
                    }
                } else if (i == adList.size - 1) {
                    // An earlier item still inside its interval is skipped, but the last one ends
                    // the search with the final ad. There is no return; the for loop ends here,
                    // and running false stops the while.
                    running = false
                    AdStatistics.refreshRecords()
                    showAdByType(true, configData.final_ad_id, configData.final_ad_code, width, height)
                }
            }
        }
    }

    fun showAdByType(
        allowRetry: Boolean,
        adType: String?,
        adCode: String?,
        width: Int,
        height: Int
    ) {
        // The listener hears every type, including "3", "4" and unknown values. Unknown values
        // load nothing and send no callback.
        resultListener?.onResult(adType)

        when (adType) {
            "1" -> {
                // A null code throws instead of falling back.
                if (adCode == null) throw NullPointerException()
                showCsjAd(allowRetry, adCode, width, height)
            }
            "2" -> {
                if (adCode == null) throw NullPointerException()
                showGdtAd(allowRetry, adCode, width, height)
            }
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun showCsjAd(allowRetry: Boolean, adCode: String, width: Int, height: Int) {
        val loader = CsjRewardAds.CsjAdLoader
        loader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdShow() {
                callback?.onAdOpened()
            }

            override fun onAdClick() {}

            override fun onAdClose() {
                // The show is counted on close, so later limit checks see it only after the user
                // closes the video.
                AdStatistics.recordShow("csj")
                callback?.onCsjAdClosed()
            }

            override fun onVideoComplete() {}

            override fun onAdLoad() {}

            override fun onError() {
                // A failed listed ad re-reads the config and loads the final ad with allowRetry
                // true, so a second failure ends at onAdFailed. If the config is now empty,
                // nothing is reported.
                if (!allowRetry) {
                    AdStatistics.refreshRecords()
                    val adConfig = SPUtils.getInstance().get("ad_video_dialog", "") as String?
                    if (!adConfig.isNullOrEmpty()) {
                        val configData = JsonUtils.fromJson(adConfig, AdConfigData.BusData::class.java)
                        showAdByType(true, configData.final_ad_id, configData.final_ad_code, width, height)
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }

    private fun showGdtAd(allowRetry: Boolean, adCode: String, width: Int, height: Int) {
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onShow() {
                callback?.onGdtAdOpened()
            }

            override fun onVideoComplete2() {}

            override fun onClose() {
                // Counted on close, as in showCsjAd.
                AdStatistics.recordShow("gdt")
                callback?.onGdtAdClosed()
            }

            override fun onError2(error: AdError) {
                // Same single fallback to the final ad as in showCsjAd.
                if (!allowRetry) {
                    AdStatistics.refreshRecords()
                    val adConfig = SPUtils.getInstance().get("ad_video_dialog", "") as String?
                    if (!adConfig.isNullOrEmpty()) {
                        val configData = JsonUtils.fromJson(adConfig, AdConfigData.BusData::class.java)
                        showAdByType(true, configData.final_ad_id, configData.final_ad_code, width, height)
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }

    /**
     * The first loader's open event maps to onAdOpened and the second loader's to onGdtAdOpened;
     * failures from both go to onAdFailed.
     */
    interface VideoAdCallback {
        fun onAdOpened()
        fun onCsjAdClosed()
        fun onGdtAdOpened()
        fun onGdtAdClosed()
        fun onAdFailed()
    }

    interface OnAdResultListener {
        /**
         * adType is the config's raw value and may be null.
         */
        fun onResult(adType: String?)
    }
}
