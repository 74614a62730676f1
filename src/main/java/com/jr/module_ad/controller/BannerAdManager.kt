/*
 * Picks one banner ad source from a JSON config stored in shared preferences under
 * "ad_banner_detail" and loads it into the given container. loadBannerAd checks the configured
 * entries against show counts and the last-show time kept by AdStatistics. It then passes the
 * chosen id and code to dispatchAd, which notifies the select listener and starts the Csj or Gdt
 * loader. If a non-final load fails, the config is read again and its final ad is dispatched with
 * isLast set, so a second failure hides the container and reports onAdFailed. The gdtBanner and
 * csjBanner fields hold the live ads, so each new load and destroyBanners can release them.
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

/**
 * The activity supplies the screen metrics and the SDK context. The loaders put the banner into
 * container and change its size and visibility.
 */
class BannerAdManager(val activity: Activity, val container: FrameLayout) {

    var gdtBanner: UnifiedBannerView? = null
    var csjBanner: TTNativeExpressAd? = null
    /**
     * Set to false when the loop in loadBannerAd dispatches an ad; loadBannerAd never sets it back
     * to true.
     */
    var running = true
    /**
     * These multipliers for the hour, day and total limits are shared by all entries and start at
     * 1. A counter goes up by one only when the last entry fails that limit: with an hour limit of
     * 3 and 3 shows, the limit becomes 6 on the next pass.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1
    
    private var callback: BannerAdCallback? = null
    private var selectListener: OnBannerSelectListener? = null

    fun setOnBannerSelectListener(listener: OnBannerSelectListener) {
        selectListener = listener
    }

    fun setBannerAdCallback(listener: BannerAdCallback) {
        callback = listener
    }
    
    fun loadBannerAd() {
        val jsonData = SPUtils.getInstance().get("ad_banner_detail", "")
        // With no stored config, nothing is loaded and no callback fires.
        if (jsonData.isNullOrEmpty()) {
            return
        }
        
        val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
        val ads = bus.ads
        
        // Walk the configured ads, checking each one's show limits, until an ad is dispatched
        var loopTimes = 0
        // Each pass visits every entry in order. After 10 passes with no dispatch, the final ad is
        // used.
        while (running) {
            loopTimes++
            if (loopTimes > 10) {
                // 达到最大循环次数
                AdStatistics.refreshBannerDetailCounts()
                dispatchAd(true, bus.final_ad_id ?: "", bus.final_ad_code ?: "")
                return
            }
            
            // ads must be non-null here, because the !! throws otherwise.
            for (index in ads!!.indices) {
                val limit = ads[index].limit
                // An entry with status "0" is dispatched at once as a normal, non-final ad, and
                // its limit checks are skipped.
                if (limit?.status == "0") {
                    AdStatistics.refreshBannerDetailCounts()
                    running = false
                    dispatchAd(false, ads[index].ad_id, ads[index].code)
                    return
                }
                
                // Counts are refreshed and the list position is saved before this entry's counts
                // are read.
                AdStatistics.refreshBannerDetailCounts()
                AdStatistics.saveBannerDetailPosition(ads, index)
                
                // Each limit is multiplied by its counter. A missing limit is 0.
                val maxLimit = (ads[index].limit?.max ?: 0) * maxCount
                val dayLimit = (ads[index].limit?.day ?: 0) * dayCount
                val hourLimit = (ads[index].limit?.hour ?: 0) * hourCount
                val interval = ads[index].limit?.interval ?: 0
                val hourShown = AdStatistics.getBannerDetailHourCount()
                val dayShown = AdStatistics.getBannerDetailDayCount()
                val totalShown = AdStatistics.getBannerDetailTotalCount()
                val lastShowTime = AdStatistics.getBannerDetailLastTime()
                
                // interval is in seconds. More than interval * 1000 ms must have passed since the
                // last show before any count is checked; for example, interval 30 needs over 30000
                // ms.
                if ((System.currentTimeMillis() - lastShowTime) > interval * 1000) {
                    // All three shown counts must be below their scaled limits.
                    if (hourShown < hourLimit && dayShown < dayLimit && totalShown < maxLimit) {
                        running = false
                        dispatchAd(false, ads[index].ad_id, ads[index].code)
                        return
                    } else if (index == ads.size - 1) {
                        if (hourShown >= hourLimit) hourCount++
                        if (dayShown >= dayLimit) dayCount++
                        if (totalShown >= maxLimit) maxCount++
                    }
                } else if (index == ads.size - 1) {
                    // The interval has not passed for the last entry, so the final ad is
                    // dispatched. Because running is now false, the while loop ends after this
                    // pass.
                    running = false
                    AdStatistics.refreshBannerDetailCounts()
                    dispatchAd(true, bus.final_ad_id ?: "", bus.final_ad_code ?: "")
                }
            }
        }
    }
    
    /**
     * Notifies the select listener before loading. Ids "1" and "2" start the Csj and Gdt loaders;
     * "3" and "4" only show a toast, and any other id loads nothing and fires no callback. A null
     * adCode throws for both "1" and "2".
     */
    fun dispatchAd(isLast: Boolean, adId: String?, adCode: String?) {
        selectListener?.onAdSelected(adId)
        when (adId) {
            "1" -> loadCsjBanner(isLast, adCode!!)
            "2" -> loadGdtBanner(isLast, adCode)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }
    
    private fun loadCsjBanner(isLast: Boolean, adCode: String) {
        val displayMetrics = activity.resources.displayMetrics
        // The width is the screen width less 30dp, and the height keeps a 640:100 ratio using
        // integer division. For example, 990px wide gives 99000 / 640 = 154px tall.
        val widthPixels = displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val heightPixels = widthPixels * 100 / 640
        
        // The loader takes sizes in dp, so both pixel sizes are converted back.
        CsjBannerLoader.loadBanner(activity, adCode, 
            DensityUtils.px2dp(widthPixels),
            DensityUtils.px2dp(heightPixels),
            object : CsjBannerLoader.CsjBannerCallback {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The previous Csj ad is destroyed before the new one replaces it.
                    csjBanner?.destroy()
                    if (ad != null) {
                        csjBanner = ad
                        callback?.onAdLoaded()
                        AdStatistics.recordBannerDetailShow("csj")
                        container.visibility = View.VISIBLE
                        CsjBannerLoader.showBanner(activity, ad, container)
                        ad.render()
                    }
                }
                
                // If the final ad fails, the container is hidden and the failure is reported.
                // Otherwise the config is read again and its final ad is dispatched with isLast
                // true, which allows only one fallback.
                override fun onAdFailed() {
                    if (isLast) {
                        container.visibility = View.GONE
                        callback?.onAdFailed()
                    } else {
                        AdStatistics.refreshBannerDetailCounts()
                        val jsonData = SPUtils.getInstance().get("ad_banner_detail", "")
                        if (!jsonData.isNullOrEmpty()) {
                            val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
                            dispatchAd(true, bus.final_ad_id ?: "", bus.final_ad_code ?: "")
                        }
                    }
                }
            })
    }
    
    private fun loadGdtBanner(isLast: Boolean, adCode: String?) {
        val displayMetrics = activity.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val heightPixels = widthPixels * 100 / 640
        
        // In the Gdt path, the container itself is sized to the computed pixels.
        val layoutParams = container.layoutParams
        layoutParams.width = widthPixels
        layoutParams.height = heightPixels
        container.layoutParams = layoutParams
        
        // Any earlier Gdt view is destroyed before a new one is created in the container. loadAD
        // is called only after the callback is set.
        gdtBanner?.destroy()
        gdtBanner = GdtBannerLoader.createBanner(activity, adCode!!, container)
        GdtBannerLoader.setBannerCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() {
                // The Gdt path reports onAdShown when the ad arrives, while the Csj path reports
                // onAdLoaded.
                callback?.onAdShown()
                container.visibility = View.VISIBLE
                AdStatistics.recordBannerDetailShow("gdt")
            }
            
            override fun onAdFailed(error: AdError?) {
                if (isLast) {
                    container.visibility = View.GONE
                    callback?.onAdFailed()
                } else {
                    AdStatistics.refreshBannerDetailCounts()
                    val jsonData = SPUtils.getInstance().get("ad_banner_detail", "")
                    if (!jsonData.isNullOrEmpty()) {
                        val bus = JsonUtils.fromJson(jsonData, AdConfigData.BusData::class.java)
                        dispatchAd(true, bus.final_ad_id ?: "", bus.final_ad_code ?: "")
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }
    
    fun setHidden(hidden: Boolean) {
        container.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun destroyBanners() {
        gdtBanner?.destroy()
        csjBanner?.destroy()
    }
    
    interface BannerAdCallback {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdFailed()
    }
    
    interface OnBannerSelectListener {
        fun onAdSelected(adId: String?)
    }
}
