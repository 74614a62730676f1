/*
 * Chooses and shows the search page banner from the JSON config stored in SPUtils under
 * "ad_banner_search". loadAds scans the config's ads list, compares each entry's hour, day, total
 * and interval limits with the counts AdStatistics keeps for search banners, and calls showAd with
 * the winning ad_id and code. showAd dispatches to the CSJ or GDT loader. Falling through the
 * list, or a failed first choice, leads to the config's final ad with isFinal true, whose own
 * failure hides the container. The loaded SDK objects are kept in fields so that replacements and
 * destroyAds can free them.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.ad.GdtBannerLoader
import com.jr.module_ad.csj.CsjBannerLoader
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.DensityUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 * 搜索页横幅广告控制器
 */
class SearchBannerController(
    val activity: Activity,
    val bannerContainer: FrameLayout
) {

    var feedAd: TTNativeExpressAd? = null
    /**
     * The GDT banner view created by loadGdtBanner, replaced and destroyed on each GDT load.
     */
    var bannerView: UnifiedBannerView? = null
    private var stateListener: SearchAdStateListener? = null
    /** 选中的 ad_id 回调 */
    private var idListener: SearchAdIdListener? = null

    // ---------- 计数器 ----------
    private var continueLoading = true
    /**
     * These multipliers scale the configured limits and start at 1. A counter grows after a pass
     * ends with its current count at or above its limit, which loosens that limit on the next
     * pass.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1

    /**
     * Frees whichever SDK ads were loaded; either field may still be null.
     */
    fun destroyAds() {
        bannerView?.destroy()
        feedAd?.destroy()
    }

    fun setAdIdListener(listener: SearchAdIdListener) {
        idListener = listener
    }

    fun setAdStateListener(listener: SearchAdStateListener) {
        stateListener = listener
    }

    /**
     * 加载广告
     */
    fun loadAds() {
        val adConfig = SPUtils.getInstance().get("ad_banner_search", "")
        // Nothing is selected when the stored config is missing or empty.
        if (!adConfig.isNullOrEmpty()) {
            var retry = 0
            val adData = JsonUtils.fromJson(adConfig, AdConfigData.BusData::class.java)
            val adList = adData.ads

            // There are at most ten passes over the list; the eleventh attempt shows the final ad
            // and breaks. A pick sets continueLoading to false, and this class never resets it, so
            // repeat calls on one instance do nothing.
            while (continueLoading) {
                if (++retry > 10) {
                    AdStatistics.refreshSearchBannerCount()
                    showAd(true, adData.final_ad_id ?: "", adData.final_ad_code ?: "")
                    break
                }
                for (i in adList!!.indices) {
                    val limit = adList[i].limit
                    // Status "0" bypasses every limit and interval check.
                    if (limit?.status == "0") {
                        AdStatistics.refreshSearchBannerCount()
                        continueLoading = false
                        showAd(false, adList[i].ad_id, adList[i].code)
                        break
                    }
                    AdStatistics.refreshSearchBannerCount()
                    AdStatistics.recordSearchBannerAd(adList, i)
                    // When limit is null, max, day and hour are all 0 (0 times the counter), so the
                    // entry passes only if the current counts are below 0.
                    val max = (adList[i].limit?.max ?: 0) * maxCount
                    val day = (adList[i].limit?.day ?: 0) * dayCount
                    val hour = (adList[i].limit?.hour ?: 0) * hourCount
                    val interval = adList[i].limit?.interval ?: 0
                    val hourCurrent = AdStatistics.getSearchBannerHourCount()
                    val dayCurrent = AdStatistics.getSearchBannerDayCount()
                    val maxCurrent = AdStatistics.getSearchBannerTotalCount()
                    val lastTime = AdStatistics.getSearchBannerLastTime()

                    // The interval is in seconds against a millisecond difference. For example, an
                    // interval of 60 needs more than 60000 ms since the last recorded show.
                    if (System.currentTimeMillis() - lastTime > interval * 1000) {
                        // All three counts must be strictly below their scaled limits. For
                        // example, a dayCurrent of 5 with day 5 fails until dayCount reaches 2,
                        // which makes the limit 10.
                        if (hourCurrent < hour && dayCurrent < day && maxCurrent < max) {
                            continueLoading = false
                            showAd(false, adList[i].ad_id, adList[i].code)
                            break
                        } else if (i == adList.size - 1) {
                            if (hourCurrent >= hour) hourCount++
                            if (dayCurrent >= day) dayCount++
                            if (maxCurrent >= max) maxCount++
                        }
                    } else if (i == adList.size - 1) {
                        // The last entry is still inside its interval, so selection stops and the
                        // final ad is used.
                        continueLoading = false
                        AdStatistics.refreshSearchBannerCount()
                        showAd(true, adData.final_ad_id ?: "", adData.final_ad_code ?: "")
                    }
                }
            }
        }
    }

    /**
     * The id goes to idListener before loading. "1" loads CSJ and "2" loads GDT, while "3" and "4"
     * only show a toast.
     */
    fun showAd(isFinal: Boolean, adId: String?, adCode: String?) {
        // 告知外层广告 ID
        idListener?.onAdIdResolved(adId)
        when (adId) {
            "1" -> loadCsjBanner(isFinal, adCode)
            "2" -> loadGdtBanner(isFinal, adCode)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    // ---------- CSJ 穿山甲横幅广告 ----------
    private fun loadCsjBanner(isFinal: Boolean, adCode: String?) {
        val width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = bannerContainer.layoutParams
        params.width = width
        // The banner keeps a 100:640 ratio with integer division. A 1050 px width gives 1050 * 100
        // / 640 = 164 px, and the same sizes are passed to CSJ in dp.
        params.height = width * 100 / 640
        bannerContainer.layoutParams = params

        // 宽高以 dp 传入
        CsjBannerLoader.loadBanner(
            activity, adCode!!,
            DensityUtils.px2dp(width),
            DensityUtils.px2dp(width * 100 / 640),
            object : CsjBannerLoader.CsjBannerCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The old ad is destroyed before the new one is stored, so at most one CSJ ad
                    // is held.
                    feedAd?.destroy()
                    if (ad != null) {
                        feedAd = ad
                        stateListener?.onCsjAdLoaded()
                        AdStatistics.addSearchBannerShow("csj")
                        bannerContainer.visibility = View.VISIBLE
                        CsjBannerLoader.showBanner(activity, ad, bannerContainer)
                        // render is called only after showBanner has placed the ad into the
                        // container.
                        ad.render()
                    }
                }

                override fun onAdFailed() {
                    // A final-ad failure hides the banner. Otherwise the config is read again and
                    // the final ad is tried once with isFinal true, so a further failure stops
                    // there.
                    if (isFinal) {
                        bannerContainer.visibility = View.GONE
                    } else {
                        AdStatistics.refreshSearchBannerCount()
                        val adConfig = SPUtils.getInstance().get("ad_banner_search", "")
                        if (!adConfig.isNullOrEmpty()) {
                            val adData = JsonUtils.fromJson(adConfig, AdConfigData.BusData::class.java)
                            showAd(true, adData.final_ad_id ?: "", adData.final_ad_code ?: "")
                        }
                    }
                }
            }
        )
    }

    // ---------- GDT 广点通横幅广告 ----------
    private fun loadGdtBanner(isFinal: Boolean, adCode: String?) {
        val width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val params = bannerContainer.layoutParams
        params.width = width
        params.height = width * 100 / 640
        bannerContainer.layoutParams = params

        bannerView?.destroy()
        // adCode is asserted non-null, so a null code throws before any view is created.
        bannerView = GdtBannerLoader.createBanner(activity, adCode!!, bannerContainer)
        GdtBannerLoader.setBannerCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() {
                stateListener?.onGdtAdLoaded()
                bannerContainer.visibility = View.VISIBLE
                // A successful GDT load makes the container visible and counts the show under
                // "gdt".
                AdStatistics.addSearchBannerShow("gdt")
            }

            override fun onAdFailed(error: AdError?) {
                if (isFinal) {
                    bannerContainer.visibility = View.GONE
                } else {
                    AdStatistics.refreshSearchBannerCount()
                    val adConfig = SPUtils.getInstance().get("ad_banner_search", "")
                    if (!adConfig.isNullOrEmpty()) {
                        val adData = JsonUtils.fromJson(adConfig, AdConfigData.BusData::class.java)
                        showAd(true, adData.final_ad_id ?: "", adData.final_ad_code ?: "")
                    }
                }
            }
        })
        bannerView?.loadAD()
    }

    /** 广告状态回调 */
    interface SearchAdStateListener {
        fun onCsjAdLoaded()
        fun onGdtAdLoaded()
        fun onAdClosed()
    }

    /** 广告 ID 回调 */
    interface SearchAdIdListener {
        /**
         * Receives each id passed to showAd, including the final fallback id, which is an empty
         * string when final_ad_id is null.
         */
        fun onAdIdResolved(adId: String?)
    }
}
