/*
 * Loads up to four home-feed express ads from the sources listed in a cached JSON config, choosing
 * a source for each slot by its hour, day, lifetime and interval limits. loadExpressAds picks a
 * source and hands its id and code to loadAd. Each successful load appends to adList, reports the
 * new entry through loadCallback and calls loadExpressAds again, until four entries exist. A
 * failed primary request falls back to the config's final source through loadFinalAd. The render
 * helpers attach SDK listeners and report the ad's stored position through renderCallback or
 * closeCallback.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.ad.NativeExpressAdManager
import com.jr.module_ad.csj.CsjAdLoader
import com.jr.module_ad.data.AdType
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.LogUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError

/**
 * isVideo decides which cached config key and which AdStatistics prepare and record calls are
 * used.
 */
class HomeExpressManager(val activity: Activity, val isVideo: Boolean = false) {
    private var loadCallback: LoadCallback? = null
    private var renderCallback: RenderCallback? = null
    private var closeCallback: CloseCallback? = null

    var adPosition = 0
    val tag: String = "HomeExpressManager"
    var csjLoader = CsjAdLoader()
    var gdtLoader = NativeExpressAdManager()

    val adList: MutableList<AdType> = ArrayList()
    /**
     * Shared between the selection loop and the load callbacks: cleared when a source is chosen,
     * when eight passes find none, or when fallback starts, and set again by a callback that wants
     * another ad.
     */
    var continueLoading = true

    /**
     * These scale the configured limits and only ever grow: each pass whose last source hits a
     * limit raises the matching multiplier, so later passes accept higher counts.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    private var loadOffset = 0   //加载的偏移量
    private var adIndex = 0      //广告的位置

    fun setAdIndex(index: Int) {
        adIndex = index
    }

    fun setLoadOffset(offset: Int) {
        loadOffset = offset
    }

    fun setRenderCallback(callback: RenderCallback?) {
        renderCallback = callback
    }

    fun setLoadCallback(callback: LoadCallback?) {
        loadCallback = callback
    }

    /**
     * 加载信息流广告，按配置的频次限制选择广告源
     */
    fun loadExpressAds() {
        // An empty config value skips loading entirely, so no callback fires.
        var json = if (isVideo) SPUtils.getInstance().get("ad_express_home_page","")
        else SPUtils.getInstance().get("ad_express_home_page_vertical","")

        if (json.isNotEmpty()) {
           val data=JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
            val ads: ArrayList<AdConfigData.Ads>? = data.ads
            var total=0  //循环次数，目的是防止无限循环
            while (continueLoading) {
                // After eight full passes with no source chosen, loading stops without any
                // request.
                if (total==8){
                    continueLoading=false
                    break
                }
                total++

                for (i in ads!!.indices) {
                    val limit = ads[i].limit
                    // A status of "0" skips every counter check, so that source is requested at
                    // once.
                    if (limit!!.status=="0"){
                        if (isVideo) AdStatistics.prepareHomePage() else AdStatistics.prepareHomePageVertical()
                        continueLoading=false
                        loadAd(false,ads[i].ad_id!!,ads[i].code!!)
                        return
                    }

                    if (isVideo) AdStatistics.prepareHomePage() else AdStatistics.prepareHomePageVertical()
                    // The counters and last load time below are read after the prepare call and
                    // selectAd for entry i.
                    AdStatistics.selectAd(ads,i)
                    val max=limit.max!! *maxMultiplier
                    val day=limit.day!! *dayMultiplier
                    val hour=limit.hour!! *hourMultiplier
                    // The limit is in seconds and is compared with milliseconds: an interval of 30
                    // becomes 30000, so more than 30 s must have passed since the last load.
                    val interval=limit.interval!!*1000      //间隔时间
                    val hourCount=AdStatistics.getHourCount()
                    val dayCount=AdStatistics.getDayCount()
                    val maxCount=AdStatistics.getMaxCount()
                    val lastTime=AdStatistics.getLastLoadTime()

                    // Every comparison is strict, so a count equal to its limit blocks the source.
                    if (hourCount<hour && dayCount<day && maxCount<max && (System.currentTimeMillis()-lastTime) > interval){
                        continueLoading=false
                        loadAd(false,ads[i].ad_id!!,ads[i].code!!)
                        return
                    }

                    //当最后一条也不满足条件，就 缓存倍数在次提高
                    if (i==ads.size-1){
                        // Example: hour limit 2, multiplier 1, hour count 2 on the last source
                        // gives hourMultiplier 2, so the next pass allows 4 and count 2 no longer
                        // blocks.
                        if (hourCount>=hour){
                            hourMultiplier++
                        }
                        if (dayCount>=day){
                            dayMultiplier++
                        }
                        if (maxCount>=max){
                            maxMultiplier++
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ids "1" and "2" send a request. isFinal marks a fallback request, so its failure does
     * not trigger another fallback.
     */
    fun loadAd(isFinal: Boolean,adId: String,codeId: String) {
        when (adId) {
            "1" -> {
                //请求穿山甲广告位ID
                csjLoader.loadExpressAd(activity,codeId, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        LogUtils.e("onNativeExpressAdLoad", "--csj_error--")
                        // Passes isFinal on, so a failed primary request tries the final source
                        // and a failed final request stops.
                        loadFinalAd(isFinal)
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        // A null list adds nothing and starts no further loading.
                        if (ads==null){
                            return
                        }
                        // Only the first returned ad is kept. Its position is adIndex - loadOffset
                        // plus 1, 4, 9 or 14 for slots one to four. Example: adIndex 20 and
                        // loadOffset 5 give 16, 19, 24 and 29.
                        when(adList.size){
                            0-> adList.add(AdType(adId,(adIndex-loadOffset)+1, csj = ads[0]) )
                            1-> adList.add(AdType(adId,(adIndex-loadOffset)+4, csj = ads[0]) )
                            2-> adList.add(AdType(adId,(adIndex-loadOffset)+9, csj = ads[0]) )
                            3-> adList.add(AdType(adId,(adIndex-loadOffset)+14, csj = ads[0]) )
                        }

                        // The listener receives the newest entry of adList.
                        loadCallback?.onLoaded(adList[adList.size-1])

                        if (isVideo) AdStatistics.recordHomePageLoad("csj") else AdStatistics.recordHomePageVerticalLoad("csj")

                        // Re-enters selection for the next slot, so one load chain fills all four
                        // slots.
                        if (adList.size < 4){
                            continueLoading=true
                            loadExpressAds()
                        }
                    }
                })
            }
            "2" -> {
                //请求广点通广告位ID
                gdtLoader.loadExpressAd(activity, codeId, object : NativeExpressAD2.AdLoadListener {
                    override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                        if (ads==null){
                            return
                        }
                        // Same slot positions as the first network's branch, with the ad stored in
                        // the gdt field.
                        when(adList.size){
                            0-> adList.add(AdType(adId,(adIndex-loadOffset)+1, gdt = ads[0]) )
                            1-> adList.add(AdType(adId,(adIndex-loadOffset)+4, gdt = ads[0]) )
                            2-> adList.add(AdType(adId,(adIndex-loadOffset)+9, gdt = ads[0]) )
                            3-> adList.add(AdType(adId,(adIndex-loadOffset)+14, gdt = ads[0]) )
                        }

                        loadCallback?.onLoaded(adList[adList.size-1])

                        if (isVideo) AdStatistics.recordHomePageLoad("gdt") else AdStatistics.recordHomePageVerticalLoad("gdt")

                        // Re-enters selection until four entries are held.
                        if (adList.size < 4){
                            continueLoading=true
                            loadExpressAds()
                        }
                    }

                    override fun onNoAD(error: AdError?) {
                        LogUtils.e("load_ad", error?.errorCode.toString()+"-------------2----"+error?.errorMsg)
                        loadFinalAd(isFinal)
                    }
                })
            }
            "3" -> {
                ToastUtil.showToast("加载快手开屏")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗开屏")
            }
        }
    }

    /**
     * Fallback runs once. It reads final_ad_id and final_ad_code from the config of the mode.
     */
    fun loadFinalAd(isFinal: Boolean){
        // A failed final request arrives with isFinal true and ends the chain here.
        if (!isFinal){
            continueLoading=false
            if (isVideo) AdStatistics.prepareHomePage() else AdStatistics.prepareHomePageVertical()
            val json = SPUtils.getInstance().get(if (isVideo) "ad_express_home_page" else "ad_express_home_page_vertical","")
            if (!json.isNullOrEmpty()){
                val data=JsonUtils.fromJson(json, AdConfigData.BusData::class.java)
                // The fallback call passes isFinal true, so its own failure ends here without
                // another attempt.
                loadAd(true,data.final_ad_id!!,data.final_ad_code!!)
            }
        }
    }

    //--------------------------------------------------render
    private fun renderCsjAd(adType: AdType) {
        // Listeners are attached before render() below, so the render result reaches them.
        adType.csj?.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.e(tag,"广告被点击")
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.e(tag,"广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.e(tag,"$msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Clearing the parent's children detaches the rendered view so the caller can add
                // it to its own container.
                view.parent?.apply {
                    (view.parent as ViewGroup).removeAllViews()
                }
                LogUtils.e(tag,"渲染成功")

                // Reports the position fixed when the ad was added to adList.
                renderCallback?.onRender(adType.position)
            }
        })
        //调用render开始渲染广告
        adType.csj?.render()
    }


    /**
     * position is passed in by the caller and is the value given to the render and close
     * callbacks.
     */
    private fun renderGdtAd(adData: NativeExpressADData2,position: Int) {
        Log.i(tag, "renderAd:   eCPM level = " + adData.eCPMLevel + "  Video duration: " + adData.videoDuration)
        //绑定广告数据
        adData.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(tag, "onClick: " + adData)
            }

            override fun onExposed() {
                Log.i(tag, "onExposed: " + adData)
            }

            //模版渲染成功的回调
            override fun onRenderSuccess() {
                Log.i(tag, "onRenderSuccess: " + adData)

                // Reports the position passed in by the caller.
                renderCallback?.onRender(position)
            }

            override fun onRenderFail() {
                Log.i(tag, "onRenderFail: " + adData)
            }

            override fun onAdClosed() {
                // The ad data is destroyed before the close callback receives its position.
                adData.destroy()

                closeCallback?.onClosed(position)
            }

        })

        //设置视屏监听
        adData.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(tag, "onVideoCache: " + adData)
            }

            override fun onVideoStart() {
                Log.i(tag, "onVideoStart: " + adData)
            }

            override fun onVideoResume() {
                Log.i(tag, "onVideoResume: " + adData)
            }

            override fun onVideoPause() {
                Log.i(tag, "onVideoPause: " + adData)
            }

            override fun onVideoComplete() {
                Log.i(tag, "onVideoComplete: " + adData)
            }

            override fun onVideoError() {
                Log.i(tag, "onVideoError: " + adData)
            }

        })
        // Starts rendering; the result arrives through onRenderSuccess or onRenderFail above.
        adData.render()
    }

    /**
     * Receives each entry once it has been appended to adList.
     */
    interface LoadCallback{
        fun onLoaded(adType: AdType)
    }

    /**
     * Receives the position of an ad whose template rendered.
     */
    interface RenderCallback{
        fun onRender(position: Int)
    }

    /**
     * Receives the position of a closed ad after its data is destroyed.
     */
    interface CloseCallback{
        fun onClosed(position: Int)
    }
}
