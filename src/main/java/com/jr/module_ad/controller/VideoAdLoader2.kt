/*
 * Picks one rewarded-video entry from the cached "ad_video_dialog" config by comparing each
 * entry's hour, day and total bounds and its interval with AdStatistics show records, then loads
 * it through the CSJ or GDT reward SDK for activity. loadVideoAd makes the choice, dispatchAd
 * notifies VideoLoadCallback and routes by ad_id, and the per-SDK callbacks relay readiness,
 * shows, rewards and closes to VideoAdListener. A failed non-final load dispatches the config's
 * final ad once, and a failed final load, like an empty config, ends in onFinished. The limit
 * multipliers live on the instance, so their growth carries over between calls.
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

/*
 * 处理激励视频加载的帮助类
 */
class VideoAdLoader2(val activity: Activity) {

    /**
     * Receives the ad_id of each ad dispatchAd is about to load.
     */
    private var loadCallback: VideoLoadCallback? = null
    private var adListener: VideoAdListener? = null

    /*
     * 是否继续加载广告
     */
    private var looping = true;

    /**
     * 一小时上限
     */
    private var hourLimit = 1

    /**
     * 一天上限
     */
    private var dayLimit = 1

    /**
     * 总上限
     */
    private var maxLimit = 1

    fun setLoadCallback(listener: VideoLoadCallback) {
        loadCallback = listener
    }

    fun setAdListener(listener: VideoAdListener) {
        adListener = listener
    }

    /**
     * Walks the entries in config order for up to 10 full passes and dispatches the first entry
     * whose interval has passed and whose counts are all under their scaled bounds; otherwise the
     * final ad is dispatched. requestCode is handed through to dispatchAd unchanged.
     */
    fun loadVideoAd(requestCode: Int) {
        val dataStr = SPUtils.getInstance().get("ad_video_dialog", "")
        if (!dataStr.isNullOrEmpty()) {
            val data: AdConfigData.BusData =
                JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)

            val ads = data.ads
            var temp = 0
            while (looping) {
                temp++
                if (temp > 10) {
                    AdStatistics.refreshRecords()
                    dispatchAd(true, data.final_ad_id, data.final_ad_code, requestCode)
                    return
                }
                for (i in ads!!.indices) {
                    val limit: AdConfigData.Limit? = ads[i].limit
                    // Unlike the express loader, status "0" here dispatches the config's final ad
                    // as final rather than this entry.
                    if (limit?.status == "0") {
                        AdStatistics.refreshRecords()
                        looping = false
                        dispatchAd(true, data.final_ad_id, data.final_ad_code, requestCode)
                        return
                    }

                    AdStatistics.refreshRecords()
                    // Records are refreshed and this entry marked current before the counts below
                    // are read.
                    AdStatistics.setCurrentAd(ads, i);

                    // Each bound is multiplied by its limit counter, which rises after a pass where
                    // the last entry is over it. A missing bound is 0.
                    val maxItem: Int = (ads[i].limit?.max ?: 0) * maxLimit
                    val dayItem: Int = (ads[i].limit?.day ?: 0) * dayLimit
                    val hourItem: Int = (ads[i].limit?.hour ?: 0) * hourLimit
                    val interval: Int = ads[i].limit?.interval ?: 0


                    val hourValue: Int = AdStatistics.getHourShowCount()
                    val dayValue: Int = AdStatistics.getDayShowCount()
                    val maxValue: Int = AdStatistics.getTotalShowCount()


                    val timeValuestampValue: Long = AdStatistics.getLastShowTime()
                    // interval is in seconds, compared with milliseconds since the last show:
                    // interval 60 with a last show 90 000 ms ago passes, while 45 000 ms ago does
                    // not.
                    if (System.currentTimeMillis() - timeValuestampValue > interval * 1000) {
                        // 达到条件了
                        if (hourValue < hourItem && dayValue < dayItem && maxValue < maxItem) {
                            looping = false
                            // The entry within its limits is loaded; its failure falls back to
                            // the final ad.
                            dispatchAd(false, ads[i].ad_id, ads[i].code, requestCode)
                            return
                        } else {
                            // 都没达到 自动扩大最小单元
                            if (i == ads.size - 1) {
                                // Raised only after the last entry fails, and only for bounds that
                                // were reached: a day bound of 3 with a day count of 3 raises
                                // dayLimit to 2, so the next pass allows 6.
                                if (hourValue >= hourItem) hourLimit++
                                if (dayValue >= dayItem) dayLimit++
                                if (maxValue >= maxItem) maxLimit++
                            }
                        }
                    } else {
                        //广告时间未到 走父广告 或者配置中的最后一个广告
                        if (i == ads.size - 1) {
                            // looping false ends the while loop after this last for-iteration, so
                            // the final ad is dispatched once.
                            looping = false
                            AdStatistics.refreshRecords()

                            dispatchAd(true, data.final_ad_id, data.final_ad_code, requestCode)
                        }
                    }

                }
            }
        } else {
            // With no config there is nothing to load, so onFinished is called at once.
            adListener?.onFinished()
        }

    }

    /**
     * Routes by ad_id: "1" goes to CSJ and "2" to GDT with a non-null ad_code, "3" and "4" only
     * toast, and any other id, including a missing final ad id, loads nothing and calls no
     * listener.
     */
    fun dispatchAd(isFinal: Boolean, ad_id: String?, ad_code: String?, requestCode: Int) {

        loadCallback?.onLoad(ad_id);

        when (ad_id) {
            "1" -> loadCsjVideo(isFinal, ad_code!!, requestCode)
            "2" -> loadGdtVideo(isFinal, ad_code!!, requestCode)

            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjVideo(isFinal: Boolean, ad_code: String, requestCode: Int) {
        CsjRewardAds.CsjAdLoader.load(
            activity, ad_code,
            object : CsjRewardAds.CsjAdListener {
                override fun onAdLoad() {
                    //广告准备完成
                    adListener?.onReady()
                }

                override fun onAdShow() {
                }

                // A CSJ video is recorded as a show only when it completes, which is also when the
                // reward is granted.
                override fun onVideoComplete() {
                    AdStatistics.recordShow("csj")
                    adListener?.onRewarded()
                }

                override fun onAdClose() {

                }

                override fun onAdClick() {

                }

                override fun onError() {
                    // A non-final failure re-reads the config and tries its final ad; if the
                    // config is empty by then, no listener is called. A final failure reports
                    // onFinished.
                    if (!isFinal) {
                        AdStatistics.refreshRecords()
                        val dataStr = SPUtils.getInstance().get("ad_video_dialog", "")
                        if (!dataStr.isNullOrEmpty()) {
                            val data: AdConfigData.BusData =
                                JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)
                            dispatchAd(true, data.final_ad_id, data.final_ad_code, requestCode)
                        }
                    } else {
                        adListener?.onFinished()
                    }
                }

            })
    }

    private fun loadGdtVideo(isFinal: Boolean, ad_code: String, requestCode: Int) {
        RewardVideoManager.showRewardVideo(activity, ad_code,
            object : RewardVideoManager.RewardVideoCallback {

                override fun onShow() {
                    // GDT shows are recorded when the ad is shown, unlike the CSJ path, which
                    // records on completion.
                    AdStatistics.recordShow("gdt")
                    adListener?.onShown()
                }

                override fun onClose() {
                    adListener?.onClosed()
                }

                override fun onVideoComplete2() {

                }

                override fun onError2(error: AdError) {
                    // Same fallback as the CSJ error path.
                    if (!isFinal) {
                        AdStatistics.refreshRecords()
                        val dataStr = SPUtils.getInstance().get("ad_video_dialog", "")
                        if (!dataStr.isNullOrEmpty()) {
                            val data: AdConfigData.BusData =
                                JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)
                            dispatchAd(true, data.final_ad_id, data.final_ad_code, requestCode)
                        }
                    } else {
                        adListener?.onFinished()
                    }
                }
            })
    }

    /**
     * Called with the ad_id before each dispatch, even for ids that load nothing.
     */
    interface VideoLoadCallback {
        fun onLoad(ad_id: String?)
    }

    /**
     * onFinished means nothing more will load: the config was empty or the final ad failed.
     */
    interface VideoAdListener {
        fun onRewarded()
        fun onShown()
        fun onClosed()
        fun onReady()
        fun onFinished()
    }

}
