/*
 * Picks which banner network to load from a JSON config stored under "ad_banner_game", then loads
 * and shows that banner in the given FrameLayout. loadBanner walks the configured ads and compares
 * each one's hourly, daily and total show limits and minimum interval with counts read from
 * AdStatistics. It hands the first eligible ad, or the config's final ad, to dispatchAdType.
 * dispatchAdType routes by ad type to the CSJ or GDT loader, and each of these sizes the
 * container, records the show on success and falls back once to the final ad on failure. The
 * multipliers and the loading flag persist on the instance between passes.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.csj.CsjBannerLoader
import com.jr.module_ad.ad.GdtBannerLoader
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.DensityUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class BannerAd(val activity: Activity,val fl_banner:FrameLayout) {
    /**
     * Keeps the selection loop running. It is set to false once an ad is chosen inside the loop
     * and is never reset in this class, so while it is false a later loadBanner call skips the
     * loop and dispatches nothing.
     */
    private var loading = true //是否开启循环
    var csjBanner: TTNativeExpressAd? = null
    var gdtBanner: UnifiedBannerView? = null
    private var listener: BannerAdIdListener? = null
    private var callback: BannerCallback? = null

    /**
     * These multiply the configured hour, day and total limits. Each starts at 1 and grows by 1
     * after a pass in which the last entry was blocked by that limit, which widens the threshold
     * for the next pass.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var totalCount = 1

    fun setListener(listener: BannerAdIdListener) {
        this.listener = listener
    }

    fun setCallback(listener: BannerCallback) {
        callback = listener
    }

    fun loadBanner() {
        val json = SPUtils.getInstance().get("ad_banner_game", "")
        if (!json.isNullOrEmpty()) {
            val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
            val adList = data.ads
            // Caps the outer loop at 10 passes. The 11th pass forces the final ad, so a config
            // where nothing ever qualifies, including an empty ads list, still dispatches
            // something.
            var attempt = 0
            while (loading) {
                attempt++
                if (attempt > 10) {
                    AdStatistics.logBannerCheck()
                    dispatchAdType(true, data.final_ad_id ?: "", data.final_ad_code ?: "")
                    return
                }
                // adList!! throws when the config has no ads field.
                for (i in adList!!.indices) {
                    val limit = adList[i].limit
                    // A status of "0" dispatches this entry at once and skips its limits.
                    // isFormula is false, so a load failure can still fall back to the final ad.
                    if (limit?.status == "0") {
                        AdStatistics.logBannerCheck()
                        loading = false
                        dispatchAdType(false, adList[i].ad_id, adList[i].code)
                        return
                    }
                    AdStatistics.logBannerCheck()
                    // 标记当前选中的索引
                    AdStatistics.markBannerSelected(adList, i)

                    // The limits are scaled by the field multipliers, because the vals declared
                    // below do not yet shadow them here. A missing limit counts as 0.
                    val maxShow = (adList[i].limit?.max ?: 0) * totalCount
                    val dayShow = (adList[i].limit?.day ?: 0) * dayCount
                    val hoursShow = (adList[i].limit?.hour ?: 0) * hourCount
                    val showSpace = adList[i].limit?.interval ?: 0
                    val hourCount = AdStatistics.bannerHourShowCount()
                    val dayCount = AdStatistics.bannerDayShowCount()
                    val showCount = AdStatistics.bannerTotalShowCount()
                    val lastShowTime = AdStatistics.bannerLastShowTime()
                    // The interval is in seconds and the clock is in milliseconds. Example:
                    // interval 30 with the last show 20 s ago gives 20000 > 30000, which is false,
                    // so the entry is passed over; only the last entry then triggers the final ad.
                    if (System.currentTimeMillis() - lastShowTime > showSpace * 1000) {
                        // All three counts must be under their scaled limits. Example: an hour
                        // limit of 2 with multiplier 1 and 2 shows this hour fails; on the last
                        // entry the field becomes 2, so the next pass allows up to 4.
                        if (hourCount < hoursShow && dayCount < dayShow && showCount < maxShow) {
                            loading = false
                            dispatchAdType(false, adList[i].ad_id, adList[i].code)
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
                            // No return follows, but at the last index the for loop ends anyway,
                            // and the cleared flag then stops the while loop.
                            loading = false
                            AdStatistics.logBannerCheck()
                            dispatchAdType(true, data.final_ad_id ?: "", data.final_ad_code ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies the listener with the type first, then loads by type. "3" and "4" only show a
     * toast, and any other value, including an empty final id, loads nothing.
     */
    fun dispatchAdType(isFormula: Boolean, adType: String?, code: String?) {
        listener?.onLoad(adType)
        when (adType) {
            "1" -> { // 穿山甲
                loadCsjBanner(isFormula, code)
            }

            "2" -> { // 广点通
                loadGdtBanner(isFormula, code)
            }

            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjBanner(isFormula: Boolean, code: String?) {
        val displayMetrics = activity.resources.displayMetrics
        // The container is the screen width minus 30 dp, at a 640:100 ratio. For example, w = 1050
        // px gives a height of 1050 * 100 / 640 = 164 px, and the same sizes are passed to the
        // loader in dp.
        val w: Int = (displayMetrics.widthPixels - DensityUtils.dp2px(30f))
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = w
        layoutParams.height = w * 100 / 640
        fl_banner.layoutParams = layoutParams
        // The previous CSJ ad is released before a new one replaces it. code!! throws if the
        // config supplied no code.
        csjBanner?.destroy()
        CsjBannerLoader.loadBanner(
            activity,
            code!!,
            DensityUtils.px2dp(w),
            DensityUtils.px2dp(w * 100 / 640),
            object : CsjBannerLoader.CsjBannerCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // A null ad is ignored with no fallback. The show is recorded before the view
                    // is made visible and rendered.
                    if (ad != null) {
                        csjBanner=ad
                        callback?.onBannerReady()
                        AdStatistics.recordBannerShow("csj")
                        fl_banner.visibility = View.VISIBLE
                        CsjBannerLoader.showBanner(activity, ad, fl_banner)
                        ad.render()
                    }
                }

                override fun onAdFailed() {
                    // A failing final ad only hides the container. Otherwise the config is reread
                    // and the final ad is dispatched with isFormula true, so each chain falls back
                    // at most once.
                    if (isFormula) {
                        fl_banner.visibility = View.GONE
                    } else {
                        AdStatistics.logBannerCheck()
                        val json = SPUtils.getInstance().get("ad_banner_game", "")
                        if (!json.isNullOrEmpty()) {
                            val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
                            dispatchAdType(true, data.final_ad_id ?: "", data.final_ad_code ?: "")
                        }
                    }
                }
            })
    }

    private fun loadGdtBanner(isFormula: Boolean, code: String?) {
        val displayMetrics = activity.resources.displayMetrics
        val w = displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = w
        layoutParams.height = w * 100 / 640
        fl_banner.layoutParams = layoutParams
        // The old GDT view is destroyed before a new one is created, and the callback is
        // registered before loadAD starts the request.
        gdtBanner?.destroy()
        gdtBanner = GdtBannerLoader.createBanner(activity, code!!, fl_banner)
        GdtBannerLoader.setBannerCallback(object : GdtBannerLoader.GdtBannerCallback {
            // Success here signals onBannerShown, whereas the CSJ path signals onBannerReady.
            override fun onAdReceived() {
                callback?.onBannerShown()
                fl_banner.visibility = View.VISIBLE
                AdStatistics.recordBannerShow("gdt")
            }

            override fun onAdFailed(error: AdError?) {
                if (isFormula) {
                    fl_banner.visibility = View.GONE
                } else {
                    AdStatistics.logBannerCheck()
                    val json = SPUtils.getInstance().get("ad_banner_game", "")
                    if (!json.isNullOrEmpty()) {
                        val data = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
                        dispatchAdType(true, data.final_ad_id ?: "", data.final_ad_code ?: "")
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }

    /**
     * Releases whichever banners are held. The fields keep their references afterwards.
     */
    fun destroy() {
        gdtBanner?.destroy()
        csjBanner?.destroy()
    }

    interface BannerCallback {
        fun onBannerReady()
        fun onBannerShown()
        fun onBannerFailed()
    }

    interface BannerAdIdListener {
        fun onLoad(ad_id: String?)
    }
}
