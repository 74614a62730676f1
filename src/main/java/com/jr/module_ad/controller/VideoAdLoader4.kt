/*
 * Picks which rewarded-video ad network to show from a JSON config stored under "ad_video_dialog",
 * then loads that ad. loadAd walks the config's ad list and checks each ad's status, show interval
 * and hour, day and total caps against AdStatistics. It passes the first eligible ad, or the
 * config's final fallback ad, to dispatchAd, which notifies TypeListener and starts the CSJ or GDT
 * loader. The loaders' listeners report exposure, clicks and failure through AdCallback. A failed
 * primary ad gets at most one fallback attempt, and a failed fallback reports onAdFailed. Set both
 * listeners before loadAd, because events for an unset listener are dropped.
 */
package com.jr.module_ad.controller

import android.app.Activity
import com.jr.module_ad.csj.CsjRewardAds.CsjAdLoader
import com.jr.module_ad.csj.CsjRewardAds.CsjAdListener
import com.jr.module_ad.ad.RewardVideoManager
import com.jr.module_ad.ad.RewardVideoManager.RewardVideoCallback
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError

class VideoAdLoader4(val activity: Activity) {

    /**
     * Cleared on dispatch and set back to true at the start of each loadAd.
     */
    private var looping = true
    /**
     * These start at 1 and grow when the last ad in the list is over a cap; they are read only in
     * the default limits below, where they are multiplied by zero.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1

    private var typeListener: TypeListener? = null

    fun setOnTypeListener(listener: TypeListener) {
        typeListener = listener
    }


    fun loadAd(index: Int) {
        val adString = SPUtils.getInstance().get("ad_video_dialog", "")
        if (adString.isNullOrEmpty()) {
            // With no stored config, failure is reported at once and nothing is dispatched.
            callback?.onAdFailed()
            return
        }
        looping = true
        var loopCount = 0
        val adData = JsonUtils.fromJson(adString, AdConfigData.BusData::class.java)

        // Each round scans the ad list from the start, and only a dispatch ends it. An empty list
        // never dispatches inside the scan, so it runs ten rounds and then falls back.
        while (looping) {
            loopCount++
            //超过10轮仍未选出广告时使用兜底广告
            if (loopCount > 10) {
                AdStatistics.refreshRecords()
                dispatchAd(true, adData.final_ad_id, adData.final_ad_code, index)
                break
            }

            // A missing ads list throws here instead of using the fallback.
            val adList = adData.ads ?: throw NullPointerException()
            var adIndex = 0
            while (adIndex < adList.size) {
                val limit = adList[adIndex].limit
                // A status of "0" on any ad, checked in list order, sends the fallback at once and
                // ends both loops.
                if (limit?.status == "0") {
                    AdStatistics.refreshRecords()
                    looping = false
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code, index)
                    break
                } else {
                    AdStatistics.refreshRecords()
                    AdStatistics.setCurrentAd(adList, adIndex)
                    // A missing limit gives 0, so that ad passes only if its count is below 0.
                    val maxAdCount = adList[adIndex].limit?.max ?: (maxCount * 0)
                    val dayAdCount = adList[adIndex].limit?.day ?: (dayCount * 0)
                    val hourAdCount = adList[adIndex].limit?.hour ?: (hourCount * 0)
                    val internal = adList[adIndex].limit?.interval ?: 0

                    // These locals shadow the fields, so the field updates below have to go
                    // through this.
                    val hourCount = AdStatistics.getHourCount()
                    val dayCount = AdStatistics.getDayCount()
                    val maxCount = AdStatistics.getMaxCount()
                    val lastShowTime = AdStatistics.getLastShowTime()
                    // interval is in seconds: with interval 30 and the last show 20 s ago, 20000 >
                    // 30000 is false, so the ad is in its blocked window.
                    if (System.currentTimeMillis() - lastShowTime > internal * 1000) {//在限制时间外
                        if (hourCount < hourAdCount && dayCount < dayAdCount && maxCount < maxAdCount) {//在次数内
                            looping = false
                            dispatchAd(false, adList[adIndex].ad_id, adList[adIndex].code, index)
                            break
                        } else {//超过限制次数
                            // Only a failing cap on the last ad bumps the fields; earlier ads fall
                            // through to the next index, and the outer loop then starts another
                            // round.
                            if (adIndex == adList.size - 1) {
                                if (hourCount >= hourAdCount) {
                                    this.hourCount += 1
                                }
                                if (dayCount >= dayAdCount) {
                                    this.dayCount += 1
                                }
                                if (maxCount >= maxAdCount) {
                                    this.maxCount += 1
                                }
                            }
                        }
                    } else {//在禁止时间内
                        // A blocked ad that is not last is skipped; if the last ad is blocked, the
                        // fallback is sent whatever the earlier ads' caps were.
                        if (adIndex == adList.size - 1) {
                            looping = false
                            AdStatistics.refreshRecords()
                            dispatchAd(true, adData.final_ad_id, adData.final_ad_code, index)
                            break
                        }
                    }
                }
                adIndex++
            }
        }
    }


    /**
     * typeListener hears every id, even ids nothing loads. "1" and "2" throw if adCode is null; unknown ids do nothing.
     */
    fun dispatchAd(isLoop: Boolean, adId: String?, adCode: String?, index: Int) {
        typeListener?.onAdType(adId)
        when (adId) {
            "1" -> showCsjAd(isLoop, adCode!!, index)
            "2" -> showGdtAd(isLoop, adCode!!, index)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Null until setAdCallback is called; every notification uses a safe call, so nothing is
     * reported without it.
     */
    private var callback: AdCallback? = null

    fun setAdCallback(listener: AdCallback) {
        callback = listener
    }

    interface AdCallback {
        fun onCsjExposed()
        fun onCsjClicked()
        fun onGdtExposed()
        fun onGdtClicked()
        fun onAdFailed()
    }

    /**
     * 加载csj广告
     */
    private fun showCsjAd(isRetry: Boolean, adCode: String, index: Int) {
        CsjAdLoader.load(activity, adCode, object : CsjAdListener {

            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                callback?.onCsjExposed()
            }

            override fun onAdClick() {
                callback?.onCsjClicked()
            }

            override fun onAdClose() {
            }

            // A failed primary ad re-reads the config and dispatches its fallback with isLoop
            // true, so a second error ends in onAdFailed. With no stored config it returns
            // silently and does not call onAdFailed.
            override fun onError() {
                if (isRetry) {
                    callback?.onAdFailed()
                } else {
                    AdStatistics.refreshRecords()
                    val adString = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (adString.isNullOrEmpty()) {
                        return
                    }
                    val adData = JsonUtils.fromJson(adString, AdConfigData.BusData::class.java)
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code, index)
                }
            }

            override fun onVideoComplete() {
            }

            override fun onAdLoad() {
            }
        })
    }


    /**
     * 加载gdt广告
     */
    private fun showGdtAd(isRetry: Boolean, adCode: String, index: Int) {
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoCallback {
            override fun onClose() {
                callback?.onGdtClicked()
            }

            override fun onShow() {
                // The show is recorded with AdStatistics under "gdt", as CSJ shows are under
                // "csj", before the callback fires.
                AdStatistics.recordShow("gdt")
                callback?.onGdtExposed()
            }

            override fun onVideoComplete2() {
            }

            // Same single-retry rule as the CSJ error handler.
            override fun onError2(error: AdError) {
                if (isRetry) {
                    callback?.onAdFailed()
                } else {
                    AdStatistics.refreshRecords()
                    val adString = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (adString.isNullOrEmpty()) {
                        return
                    }
                    val adData = JsonUtils.fromJson(adString, AdConfigData.BusData::class.java)
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code, index)
                }
            }
        })
    }


    /**
     * Receives the ad id from dispatchAd before any loader starts, null ids included.
     */
    interface TypeListener {
        fun onAdType(type: String?)
    }
}
