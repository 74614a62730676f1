/*
 * Picks one banner source from a JSON config stored under "ad_banner_detail_comment", loads it
 * from one of two SDKs into flBanner, and falls back to the config's final ad when no entry is
 * picked or a non-final load fails. loadBannerAd checks the configured entries against hour, day,
 * total and interval counters from AdStatistics. It hands its choice to showByType, which
 * dispatches by ad id to loadCsjBanner or loadGdtBanner. The loop flag and the three limit factors
 * live on the instance and carry over between calls. The loaded SDK views are kept so the next
 * load or destroy can release them.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.ad.GdtBannerLoader
import com.jr.module_ad.csj.CsjBannerLoader
import com.jr.frame.api.util.JsonUtils
import com.jr.module_ad.sdk.AdStatistics
import com.jr.utils.DensityUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 * Banner 广告加载器
 * 封装 Banner 广告加载、统计和回调逻辑
 *
 * @param activity Activity 上下文
 * @param flBanner Banner 容器
 */
class BannerAdLoader(
    val activity: Activity,
    val flBanner: FrameLayout
) {

    /**
     * Receives onLoaded from the CSJ path and onShown from the GDT path; events that arrive while
     * it is unset are dropped.
     */
    private var callback: BannerAdCallback? = null
    /**
     * Given the chosen ad id by showByType before any SDK call, including the final fallback's id.
     */
    private var idListener: BannerAdIdListener? = null

    /**
     * loadBannerAd picks only while this is true. Every pick except the ten-round fallback sets it
     * to false, and nothing here sets it back, so after such a pick a later load needs the caller
     * to reset it.
     */
    var loopEnabled = true

    /**
     * Multipliers on each entry's hour, day and max limits; each goes up by one when the last
     * entry of a round still reaches that limit. Example: an hour limit of 2 with 3 hourly shows
     * fails at factor 1 (limit 2), then passes at factor 2 (limit 4) if the other checks pass.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * Kept so the next GDT load and destroy can release the previous view.
     */
    var gdtBanner: UnifiedBannerView? = null
    /**
     * Replaced on each CSJ load callback; the old one is destroyed first.
     */
    var csjBanner: TTNativeExpressAd? = null

    interface BannerAdCallback {
        fun onShown()
        /** Banner 加载成功 */
        fun onLoaded(csjAd: TTNativeExpressAd?)
        fun onClicked()
    }

    interface BannerAdIdListener {
        /** 广告ID回调 */
        fun onAdId(adId: String?)
    }

    fun setCallback(listener: BannerAdCallback) {
        this.callback = listener
    }

    fun setAdIdListener(listener: BannerAdIdListener) {
        this.idListener = listener
    }

    fun setHidden(hidden: Boolean) {
        flBanner.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * 销毁广告资源
     */
    fun destroy() {
        // Releases whichever SDK banners have been loaded; either may be null.
        gdtBanner?.destroy()
        csjBanner?.destroy()
    }

    /**
     * 加载banner广告
     */
    fun loadBannerAd() {
        // Without a stored config nothing is loaded and no callback fires.
        val navications: String? = SPUtils.getInstance().get("ad_banner_detail_comment", "")
        if (!navications.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(navications, AdConfigData.BusData::class.java)
            // ads must be present: the !! below throws for a config without it.
            val dtl = bean.ads
            // 按各广告位的次数与间隔限制轮询，超过 10 轮仍未选出则使用兜底广告
            run loop@{
                repeat(10) {
                    if (!loopEnabled) return@loop
                    // Entries are tried in list order, so an earlier entry wins whenever it
                    // passes. Every visit counts a request.
                    dtl!!.forEachIndexed { index, _ ->
                        val status = dtl[index].limit?.status
                        // Status "0" shows this entry at once, without checking any limit.
                        if (status == "0") {
                            AdStatistics.bannerReqCountPlusOne()
                            loopEnabled = false
                            showByType(false, dtl[index].ad_id, dtl[index].code)
                            return@loop
                        } else {
                            AdStatistics.bannerReqCountPlusOne()
                            AdStatistics.saveBannerAdConfig(dtl, index)

                            // A missing limit becomes 0, and 0 times any factor stays 0, so the
                            // factors never relax a missing limit.
                            val maxLimit = (dtl[index].limit?.max ?: 0) * maxFactor
                            val dayLimit = (dtl[index].limit?.day ?: 0) * dayFactor
                            val hourLimit = (dtl[index].limit?.hour ?: 0) * hourFactor
                            val intervalSeconds = dtl[index].limit?.interval ?: 0

                            val hourCount = AdStatistics.getBannerHourCount()
                            val dayCount = AdStatistics.getBannerDayCount()
                            val maxCount = AdStatistics.getBannerMaxCount()
                            val lastTime = AdStatistics.getBannerLastShow()
                            val currentTime = System.currentTimeMillis()
                            val timeDiff = currentTime - lastTime

                            // interval is in seconds and timeDiff in milliseconds: with interval
                            // 30 and a last show 20 s ago, 20000 <= 30000 and the entry is
                            // skipped. When this happens on the last entry, the final ad is shown
                            // at once instead of starting another round.
                            if (timeDiff <= intervalSeconds * 1000) {
                                if (index == dtl.size - 1) {
                                    loopEnabled = false
                                    AdStatistics.bannerReqCountPlusOne()
                                    showByType(true, bean.final_ad_id ?: "", bean.final_ad_code ?: "")
                                }
                            } else {
                                // All three counters must be under their scaled limits for the
                                // entry to be shown as a non-final load.
                                if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                                    loopEnabled = false
                                    showByType(false, dtl[index].ad_id, dtl[index].code)
                                    return@loop
                                }

                                // Factors are raised only after the last entry fails, and only for
                                // the limits actually reached.
                                if (index == dtl.size - 1) {
                                    if (hourCount >= hourLimit) {
                                        hourFactor += 1
                                    }
                                    if (dayCount >= dayLimit) {
                                        dayFactor += 1
                                    }
                                    if (maxCount >= maxLimit) {
                                        maxFactor += 1
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when all ten rounds finish. The flag check stops a second load when the
                // tenth round already showed the final ad.
                if (!loopEnabled) return@loop
                AdStatistics.bannerReqCountPlusOne()
                showByType(true, bean.final_ad_id ?: "", bean.final_ad_code ?: "")
            }
        }
    }

    /**
     * 根据广告平台类型加载 Banner
     */
    fun showByType(isFinal: Boolean, adId: String?, adKey: String?) {
        // The id is reported before dispatch, even for ids that load nothing.
        idListener?.onAdId(adId)
        // "1" and "2" load an SDK banner, while "3" and "4" only show a toast. Any other id loads
        // nothing and leaves visibility unchanged.
        when (adId) {
            "1" -> loadCsjBanner(isFinal, adKey!!)
            "2" -> loadGdtBanner(isFinal, adKey)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
            else -> {}
        }
    }

    /**
     * 穿山甲 Banner
     */
    private fun loadCsjBanner(isFinal: Boolean, adKey: String) {
        val displayMetrics = activity.resources.displayMetrics
        // The container is sized to the screen width minus 30dp at a 690:388 aspect, with integer
        // division. A 1080 px screen with 90 px padding gives a width of 990 and a height of
        // 990*388/690 = 556.
        val padding = DensityUtils.dp2px(30f)
        val screenWidth = displayMetrics.widthPixels
        val bannerWidth = screenWidth - padding
        val adLayoutParams = flBanner.layoutParams
        adLayoutParams.width = bannerWidth
        val bannerHeight = bannerWidth * 388 / 690
        adLayoutParams.height = bannerHeight
        flBanner.layoutParams = adLayoutParams

        // The SDK is given the same size converted back to dp.
        CsjBannerLoader.loadBanner(
            activity,
            adKey,
            DensityUtils.px2dp(bannerWidth),
            DensityUtils.px2dp(bannerHeight),
            object : CsjBannerLoader.CsjBannerCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The previous banner is destroyed before the null check, so it is released
                    // even when the new ad is null.
                    csjBanner?.destroy()
                    if (ad == null) return
                    csjBanner = ad
                    callback?.onLoaded(ad)
                    // This path reports onLoaded, not onShown, and records the show as soon as the
                    // ad arrives.
                    AdStatistics.recordBannerShowId("csj")
                    flBanner.visibility = View.VISIBLE
                    CsjBannerLoader.showBanner(activity, ad, flBanner)
                    ad.render()
                }

                override fun onAdFailed() {
                    // On a non-final failure, the fallback is read from the same "ad_banner_detail_comment".
                    // If that is empty, nothing more loads and visibility is unchanged.
                    if (!isFinal) {
                        AdStatistics.bannerReqCountPlusOne()
                        val navication: String? = SPUtils.getInstance().get("ad_banner_detail_comment", "")
                        if (!navication.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(navication, AdConfigData.BusData::class.java)
                            showByType(true, bean.final_ad_id ?: "", bean.final_ad_code ?: "")
                        }
                    } else {
                        // A failed final load hides the container, so the fallback chain never
                        // goes past one retry.
                        flBanner.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * 优量汇 Banner
     */
    private fun loadGdtBanner(isFinal: Boolean, adKey: String?) {
        val displayMetrics = activity.resources.displayMetrics
        val padding = DensityUtils.dp2px(30f)
        val screenWidth = displayMetrics.widthPixels
        val bannerWidth = screenWidth - padding
        val adLayoutParams = flBanner.layoutParams
        adLayoutParams.width = bannerWidth
        val bannerHeight = bannerWidth * 388 / 690
        adLayoutParams.height = bannerHeight
        flBanner.layoutParams = adLayoutParams

        // The old view is destroyed before a new one is created in the same container.
        gdtBanner?.destroy()
        gdtBanner = GdtBannerLoader.createBanner(activity, adKey!!, flBanner)
        // The callback is registered before loadAD is called.
        GdtBannerLoader.setBannerCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() {
                // GDT reports onShown rather than onLoaded.
                callback?.onShown()
                flBanner.visibility = View.VISIBLE
                AdStatistics.recordBannerShowId("gdt")
            }

            override fun onAdFailed(error: AdError?) {
                // Same fallback rule as the CSJ path: a non-final failure retries once with the
                // final ad, and a final failure hides the container.
                if (!isFinal) {
                    AdStatistics.bannerReqCountPlusOne()
                    val navication: String? = SPUtils.getInstance().get("ad_banner_detail_comment", "")
                    if (!navication.isNullOrEmpty()) {
                        val bean = JsonUtils.fromJson(navication, AdConfigData.BusData::class.java)
                        showByType(true, bean.final_ad_id ?: "", bean.final_ad_code ?: "")
                    }
                } else {
                    flBanner.visibility = View.GONE
                }
            }
        })
        gdtBanner?.loadAD()
    }
}
