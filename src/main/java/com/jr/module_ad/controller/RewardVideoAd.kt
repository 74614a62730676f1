/*
 * Chooses a rewarded video network from the JSON config stored under "ad_video_dialog" and plays
 * it, reporting progress through RewardVideoCallback. loadVideo runs a selection loop that checks
 * each configured ad's interval and its hour, day and total show counts from AdStatistics. It
 * passes the first eligible ad, or the final ad, to dispatchAdType, which forwards to the CSJ or
 * GDT loader. Each loader's error handler retries once with the final ad before ending with
 * onVideoFinished.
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

class RewardVideoAd(val activity: Activity) {

    interface RewardVideoCallback {
        fun onVideoReady()
        fun onVideoClosed()
        fun onVideoShown()
        fun onVideoClicked()
        fun onVideoFinished()
    }

    interface AdIdListener {
        fun onAdIdReceived(adId: String?)
    }

    private var callback: RewardVideoCallback? = null
    private var adIdListener: AdIdListener? = null
    /**
     * Set to false when the loop picks an ad and never reset in this class. A later loadVideo call
     * on this instance, with a stored config, therefore skips selection and neither dispatches nor
     * calls back.
     */
    private var loading = true
    /**
     * These appear only in the null-limit fallbacks below, where they are multiplied by 0, so
     * their increments never change a threshold.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var totalCount = 1

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setCallback(listener: RewardVideoCallback) {
        callback = listener
    }

    /**
     * position is threaded through every dispatch and fallback, but the loaders in this class
     * never read it.
     */
    fun loadVideo(position: Int) {
        val json = SPUtils.getInstance().get("ad_video_dialog", "")
        if (!json.isNullOrEmpty()) {
            val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
            val adList = data.ads
            var attempt = 0
            while (loading) {
                attempt++
                if (attempt > 10) {
                    AdStatistics.refreshRecords()
                    dispatchAdType(true, data.final_ad_id, data.final_ad_code, position)
                    return
                }
                for (i in adList!!.indices) {
                    val limit = adList[i].limit
                    // Status "0" here jumps straight to the final ad, rather than dispatching this
                    // entry as the banner controller does.
                    if (limit?.status == "0") {
                        AdStatistics.refreshRecords()
                        loading = false
                        dispatchAdType(true, data.final_ad_id, data.final_ad_code, position)
                        return
                    }
                    AdStatistics.refreshRecords()
                    // 标记当前选中的索引
                    AdStatistics.setCurrentAd(adList, i)
                    // A limit that is present is used as is. A missing one becomes 0, because the
                    // fallback multiplies by 0.
                    val maxShow = adList[i].limit?.max ?: (totalCount * 0)
                    val dayShow = adList[i].limit?.day ?: (dayCount * 0)
                    val hoursShow = adList[i].limit?.hour ?: (hourCount * 0)
                    val showSpace = adList[i].limit?.interval ?: 0
                    val hourCount = AdStatistics.getHourShowCount()
                    val dayCount = AdStatistics.getDayShowCount()
                    val showCount = AdStatistics.getTotalShowCount()
                    val lastShowTime = AdStatistics.getLastShowTime()
                    // The interval is in seconds and the clock in milliseconds. For example, an
                    // interval of 60 needs more than 60000 ms since the last show.
                    if (System.currentTimeMillis() - lastShowTime > showSpace * 1000) {
                        // All three counts must be below their limits. Otherwise, on the last
                        // entry the counters are bumped and the while loop makes another pass, up
                        // to the cap.
                        if (hourCount < hoursShow && dayCount < dayShow && showCount < maxShow) {
                            loading = false
                            dispatchAdType(false, adList[i].ad_id, adList[i].code, position)
                            return
                        } else {
                            // 当前索引是最后一位，说明所有广告都不能展示，递增对应的参数
                            if (i == adList.size - 1) {
                                if (hourCount >= hoursShow) {
                                    this.hourCount += 1
                                }
                                if (dayCount >= dayShow) {
                                    this.dayCount += 1
                                }
                                if (showCount >= maxShow) {
                                    this.totalCount += 1
                                }
                            }
                        }
                    } else {
                        // 当前索引是最后一位，说明所有广告都不能展示，加载最终广告
                        if (i == adList.size - 1) {
                            // Reached only when the last entry's interval has not elapsed.
                            // Clearing the flag ends the while loop once this for loop finishes.
                            loading = false
                            AdStatistics.refreshRecords()
                            dispatchAdType(true, data.final_ad_id, data.final_ad_code, position)
                        }
                    }
                }
            }
        } else {
            // With no stored config there is no ad to play, so the caller is told at once that the
            // video flow is done.
            callback?.onVideoFinished()
        }
    }

    fun dispatchAdType(isFormula: Boolean, adType: String?, code: String?, position: Int) {
        // Callers hear the type even when it matches no branch. code!! throws for types "1" and
        // "2" when no code is set.
        adIdListener?.onAdIdReceived(adType)
        when (adType) {
            "1" -> { // 穿山甲
                loadCsjVideo(isFormula, code!!, position)
            }

            "2" -> { // 广点通
                loadGdtVideo(isFormula, code!!, position)
            }

            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjVideo(isFormula: Boolean, code: String, position: Int) {
        CsjRewardAds.CsjAdLoader.load(activity, code, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() {
                callback?.onVideoReady()
            }

            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            // The CSJ show is recorded only when the ad closes, whereas the GDT path records it
            // when the ad shows.
            override fun onAdClose() {
                AdStatistics.recordShow("csj")
                callback?.onVideoClosed()
            }

            override fun onVideoComplete() {
            }

            override fun onError() {
                // Unless this was already the final ad, the stored final ad is dispatched with
                // isFormula true, so its failure ends with onVideoFinished instead of chaining
                // again.
                if (!isFormula) {
                    AdStatistics.refreshRecords()
                    val json = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!json.isNullOrEmpty()) {
                        val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
                        dispatchAdType(true, data.final_ad_id, data.final_ad_code, position)
                    }
                } else {
                    callback?.onVideoFinished()
                }
            }
        })
    }

    private fun loadGdtVideo(isFormula: Boolean, code: String, position: Int) {
        RewardVideoManager.showRewardVideo(
            activity,
            code,
            object : RewardVideoManager.RewardVideoCallback {
                override fun onShow() {
                    AdStatistics.recordShow("gdt")
                    callback?.onVideoShown()
                }

                override fun onClose() {
                    callback?.onVideoClosed()
                }

                override fun onVideoComplete2() {
                }

                override fun onError2(error: AdError) {
                    // Mirrors the CSJ error path. Neither onVideoComplete2 nor the CSJ
                    // onVideoComplete does anything, so completing a video triggers no callback by
                    // itself.
                    if (!isFormula) {
                        AdStatistics.refreshRecords()
                        val json = SPUtils.getInstance().get("ad_video_dialog", "")
                        if (!json.isNullOrEmpty()) {
                            val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
                            dispatchAdType(true, data.final_ad_id, data.final_ad_code, position)
                        }
                    } else {
                        callback?.onVideoFinished()
                    }
                }
            })
    }
}
