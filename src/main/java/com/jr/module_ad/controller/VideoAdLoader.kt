/*
 * Chooses a rewarded video source from a JSON config stored under "ad_video_dialog" and loads it
 * from one of two SDKs. It falls back to the config's final ad when no entry passes or a non-final
 * load fails. loadAd applies the same ten-round selection as the banner loader, using hour, day,
 * total and interval counters from AdStatistics. It passes its choice to showByType, which
 * dispatches by ad id. Callers learn the outcome through VideoAdCallback, and a show is recorded
 * only when the video closes.
 */
package com.jr.module_ad.controller

import android.app.Activity
import com.jr.module_ad.ad.RewardVideoManager
import com.jr.module_ad.csj.CsjRewardAds
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError

/**
 * 激励视频广告加载器
 * 封装广告加载、统计和回调逻辑
 *
 * @param activity Activity 上下文
 */
class VideoAdLoader(
    val activity: Activity
) {

    /**
     * Events that arrive while it is unset are dropped. The CSJ path reports onReady, the GDT path
     * reports onShown, and both report onClosed and onFailed.
     */
    private var callback: VideoAdCallback? = null
    private var adIdListener: AdIdListener? = null

    /**
     * Private, with no setter. Every pick except the ten-round fallback sets it to false, so after
     * such a pick, later loadAd calls on this instance exit at the first check and call no
     * callback.
     */
    private var loopEnabled = true
    /**
     * Each factor rises by one when its limit is still reached on the last entry of a round. This
     * widens that limit for later rounds and calls, and nothing resets them.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    interface VideoAdCallback {
        fun onReady()
        fun onClosed()
        fun onShown()
        fun onClicked()
        /** 加载失败 */
        fun onFailed()
    }

    interface AdIdListener {
        /** 广告ID回调 */
        fun onAdId(adId: String?)
    }

    fun setCallback(listener: VideoAdCallback) {
        this.callback = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * 加载激励视频广告
     */
    fun loadAd() {
        // A missing or empty config is the one case reported as onFailed before any load.
        val navigation: String? = SPUtils.getInstance().get("ad_video_dialog", "")
        if (!navigation.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(navigation, AdConfigData.BusData::class.java)
            val list = bean.ads

            // 按各广告位的次数与间隔限制轮询，超过 10 轮仍未选出则使用兜底广告
            run loop@{
                repeat(10) {
                    if (!loopEnabled) return@loop

                    list!!.forEachIndexed { index, _ ->
                        val status = list[index].limit?.status

                        // Unlike the banner loader, status "0" skips every entry and shows the
                        // final ad.
                        if (status == "0") {
                            AdStatistics.refreshRecords()
                            loopEnabled = false
                            showByType(true, bean.final_ad_id, bean.final_ad_code)
                            return@loop
                        }

                        // refreshRecords runs on every entry visit, and setCurrentAd is called for
                        // this index before the counters are read.
                        AdStatistics.refreshRecords()
                        AdStatistics.setCurrentAd(list, index)

                        val maxLimit = (list[index].limit?.max ?: 0) * maxFactor
                        val dayLimit = (list[index].limit?.day ?: 0) * dayFactor
                        val hourLimit = (list[index].limit?.hour ?: 0) * hourFactor
                        val intervalSeconds = list[index].limit?.interval ?: 0

                        val hourCount = AdStatistics.getHourShowCount()
                        val dayCount = AdStatistics.getDayShowCount()
                        val maxCount = AdStatistics.getTotalShowCount()
                        val lastTime = AdStatistics.getLastShowTime()
                        val currentTime = System.currentTimeMillis()
                        val timeDiff = currentTime - lastTime

                        // interval is in seconds: interval 60 with a last show 45 s ago gives
                        // 45000 <= 60000, so the entry is skipped. On the last entry, that ends
                        // selection with the final ad.
                        if (timeDiff <= intervalSeconds * 1000) {
                            if (index == list.size - 1) {
                                loopEnabled = false
                                AdStatistics.refreshRecords()
                                showByType(true, bean.final_ad_id, bean.final_ad_code)
                            }
                        } else {
                            // The first entry in list order with all three counters under their
                            // scaled limits is loaded as non-final.
                            if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                                loopEnabled = false
                                showByType(false, list[index].ad_id, list[index].code)
                                return@loop
                            }
                            if (index == list.size - 1) {
                                if (hourCount >= hourLimit) hourFactor += 1
                                if (dayCount >= dayLimit) dayFactor += 1
                                if (maxCount >= maxLimit) maxFactor += 1
                            }
                        }
                    }
                }

                // Reached when all ten rounds finish. The flag check stops a second load when the
                // tenth round already showed the final ad.
                if (!loopEnabled) return@loop
                AdStatistics.refreshRecords()
                showByType(true, bean.final_ad_id, bean.final_ad_code)
            }
        } else {
            callback?.onFailed()
        }
    }

    /**
     * 根据广告平台类型加载视频
     */
    fun showByType(isFinal: Boolean, adId: String?, adCode: String?) {
        // Reported before dispatch. Ids "1" and "2" need a non-null code, since the !! throws
        // otherwise. "3" and "4" only toast, and any other id loads nothing and fires no callback.
        adIdListener?.onAdId(adId)
        when (adId) {
            "1" -> loadCsjVideo(isFinal, adCode!!)
            "2" -> loadGdtVideo(isFinal, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 穿山甲激励视频
     */
    private fun loadCsjVideo(isFinal: Boolean, adCode: String) {
        CsjRewardAds.CsjAdLoader.load(
            activity,
            adCode,
            object : CsjRewardAds.CsjAdListener {
                override fun onAdLoad() {
                    callback?.onReady()
                }

                // CSJ show and click events are ignored, so this path never fires onShown or
                // onClicked.
                override fun onAdShow() {}

                override fun onAdClick() {}

                // The show is recorded on close, so a video that is never closed is not counted.
                override fun onAdClose() {
                    AdStatistics.recordShow("csj")
                    callback?.onClosed()
                }

                override fun onVideoComplete() {}

                // A non-final failure retries once with the final ad, and a final failure reports
                // onFailed. If the stored config is empty by then, neither happens.
                override fun onError() {
                    if (!isFinal) {
                        AdStatistics.refreshRecords()
                        val navigation: String? = SPUtils.getInstance().get("ad_video_dialog", "")
                        if (!navigation.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(navigation, AdConfigData.BusData::class.java)
                            showByType(true, bean.final_ad_id, bean.final_ad_code)
                        }
                    } else {
                        callback?.onFailed()
                    }
                }
            }
        )
    }

    /**
     * 优量汇激励视频
     */
    private fun loadGdtVideo(isFinal: Boolean, adCode: String) {
        RewardVideoManager.showRewardVideo(
            activity,
            adCode,
            object : RewardVideoManager.RewardVideoCallback {
                override fun onShow() {
                    callback?.onShown()
                }

                override fun onVideoComplete2() {}

                override fun onClose() {
                    AdStatistics.recordShow("gdt")
                    callback?.onClosed()
                }

                // Same fallback rule as the CSJ path.
                override fun onError2(error: AdError) {
                    if (!isFinal) {
                        AdStatistics.refreshRecords()
                        val navigation: String? = SPUtils.getInstance().get("ad_video_dialog", "")
                        if (!navigation.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(navigation, AdConfigData.BusData::class.java)
                            showByType(true, bean.final_ad_id, bean.final_ad_code)
                        }
                    } else {
                        callback?.onFailed()
                    }
                }
            }
        )
    }
}
