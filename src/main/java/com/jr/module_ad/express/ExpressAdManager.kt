package com.jr.module_ad.express

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.api.util.JsonUtils
import com.jr.module_ad.csj.CsjAdLoader
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils

/**
 * A pool of CSJ feed ads for the video feed, filled from the CSJ code (ad id "1") of the
 * "ad_express_home_page" slot of the ad config, or its final ad; its users take ads from the head.
 */
object ExpressAdManager {
    interface OnAdLoadListener {
        fun onAdLoaded(adViews: List<TTNativeExpressAd>)
    }

    private val adList = ArrayList<TTNativeExpressAd>()

    fun getAdList(): MutableList<TTNativeExpressAd> = adList

    fun loadAds(activity: Activity, listener: OnAdLoadListener) {
        val json = SPUtils.getInstance().get("ad_express_home_page", "")
        if (json.isEmpty()) return
        val config = JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
        val code = config.ads?.firstOrNull { it.ad_id == "1" }?.code
            ?: config.final_ad_code.takeIf { config.final_ad_id == "1" } ?: return
        CsjAdLoader().loadExpressAd(activity, code, object : CsjAdLoader.CsjExpressAdCallback {
            override fun onAdLoaded(list: MutableList<TTNativeExpressAd>) {
                adList.addAll(list)
                listener.onAdLoaded(list)
            }

            override fun onAdFailed() {
            }
        })
    }
}
