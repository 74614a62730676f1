/*
 * Chooses one express ad entry from the cached "ad_express_dialog" config by checking each entry's
 * limits against AdStatistics counts, then loads it through the CSJ or GDT SDK into the caller's
 * container. loadAd walks the entries and hands its choice to dispatchAd, which notifies
 * LoadCallback and routes by ad_id to loadCsjAd or loadGdtAd. A failed non-final load re-reads the
 * config and dispatches its final ad with isFinal set, and a failed final load hides fl_layout, so
 * a load falls back at most once. The limit multipliers live on the instance and carry over
 * between calls, and context must be an Activity for either SDK path.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.module_ad.csj.CsjAdLoader
import com.jr.module_ad.ad.NativeExpressAdManager
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError

/**
 * 统一处理 gdt 和 csj 的广告加载
 */
class ExpressAdLoader(val context: Context) {

    /**
     * Told the ad_id of every ad dispatchAd is about to load, before any SDK call is made.
     */
    private var loadCallback: LoadCallback? = null
    /**
     * Receives the loaded CSJ ad through onExpressLoaded and the GDT ready signal through onReady;
     * it may stay unset.
     */
    private var adListener: ExpressAdListener? = null
    /**
     * Kept across loads; loadGdtAd sets the first returned GDT ad on it and then renders from it.
     */
    var gdtLoader = NativeExpressAdManager()

    /**
     * 是否继续加载广告
     */
    private var loading = true

    /**
     * 一小时上限
     */
    private var hourLimit = 1

    /**
     * 一天上限
     */
    private var dayLimit = 1
    /**
     * Multiplier for each entry's max bound, grown like hourLimit and dayLimit when the last entry
     * is over its total count. None of the three is reset, so growth carries into later loadAd
     * calls on this instance.
     */
    private var maxLimit = 1

    fun setLoadCallback(listener: LoadCallback) {
        loadCallback = listener
    }

    fun setAdListener(listener: ExpressAdListener) {
        adListener = listener
    }


    /**
     * Picks one entry from the "ad_express_dialog" config and loads it into fl_container, showing
     * fl_layout on success. loading is set back to true at the start of each call, so the same
     * instance can load again.
     */
    fun loadAd(fl_layout: ViewGroup, fl_container: ViewGroup) {
        loading = true
        // An empty or missing config hides fl_layout and loads nothing.
        val dataStr = SPUtils.getInstance().get("ad_express_dialog", "")
        if (!dataStr.isNullOrEmpty()) {
            val data = JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)

            val ads = data.ads
            // temp counts full passes over ads; after 10 passes without a pick, the config's final
            // ad is loaded instead.
            var temp = 0
            while (loading) {
                temp++
                if (temp > 10) {
                    AdStatistics.refreshExpressCounts()
                    dispatchAd(true, data.final_ad_id, data.final_ad_code, fl_layout, fl_container)
                    return
                }
                // Entries are tried in config order, so an earlier entry within its limits wins
                // over later ones.
                for (i in ads!!.indices) {
                    val limit = ads[i].limit
                    // status "0" skips the limit checks and loads this entry directly as a
                    // non-final ad.
                    if (limit?.status == "0") {
                        AdStatistics.refreshExpressCounts()
                        loading = false
                        dispatchAd(false, ads[i].ad_id, ads[i].code, fl_layout, fl_container)
                        return
                    }
                    AdStatistics.refreshExpressCounts()
                    // Counts are refreshed and this entry's index recorded before the counts below
                    // are read.
                    AdStatistics.setExpressAdIndex(ads, i)
                    // Each bound is multiplied by its limit counter. A missing bound is 0, so a
                    // count would have to be negative to pass.
                    val maxItem = (ads[i].limit?.max ?: 0) * maxLimit
                    val dayItem = (ads[i].limit?.day ?: 0) * dayLimit
                    val hourItem = (ads[i].limit?.hour ?: 0) * hourLimit
                    val interval = ads[i].limit?.interval ?: 0
                    val hourValue = AdStatistics.getExpressHourCount()
                    val dayValue = AdStatistics.getExpressDayCount()
                    val maxValue = AdStatistics.getExpressTotalCount()
                    val timeValuestampValue = AdStatistics.getExpressLastTime()
                    // interval is in seconds, compared with milliseconds since the last express
                    // time. Example: interval 30 with a last time 20 000 ms ago fails, so this
                    // entry is passed over unless it is the last one.
                    if (System.currentTimeMillis() - timeValuestampValue > interval * 1000) {
                        // 达到条件了
                        if (hourValue < hourItem && dayValue < dayItem && maxValue < maxItem) {
                            // All three counts must be strictly under their scaled bounds: with an
                            // hour bound of 2 and hourLimit 1, an hour count of 2 fails.
                            loading = false
                            dispatchAd(
                                false,
                                ads[i].ad_id,
                                ads[i].code,
                                fl_layout,
                                fl_container
                            )
                            return
                        } else {
                            // 都没达到 自动扩大最小单元
                            if (i == ads.size - 1) {
                                // Multipliers rise only after the last entry fails, and only for
                                // the bounds that failed. Example: hour bound 2, hourLimit 1 and
                                // hour count 2 raise hourLimit to 2, so the next pass allows up to
                                // 4.
                                if (hourValue >= hourItem) hourLimit++
                                if (dayValue >= dayItem) dayLimit++
                                if (maxValue >= maxItem) maxLimit++
                            }
                        }

                    } else {
                        //广告时间未到 走父广告 或者配置中的最后一个广告
                        if (i == ads.size - 1) {
                            // Setting loading false ends the while loop once this last
                            // for-iteration finishes, so the final ad is dispatched only once.
                            loading = false
                            AdStatistics.refreshExpressCounts()
                            dispatchAd(
                                true,
                                data.final_ad_id,
                                data.final_ad_code,
                                fl_layout,
                                fl_container
                            )
                        }
                    }
                }
            }
        } else {
            fl_layout.setVisibility(View.GONE)
        }

    }


    /**
     * Routes by ad_id: "1" loads CSJ and "2" loads GDT, both needing a non-null ad_code; "3" and
     * "4" only show a toast, and any other id loads nothing and leaves fl_layout as it was.
     * isFinal is passed on to decide what a failure does.
     */
    fun dispatchAd(
        isFinal: Boolean,
        ad_id: String?,
        ad_code: String?,
        fl_layout: ViewGroup,
        fl_container: ViewGroup
    ) {
        loadCallback?.onLoad(ad_id);
        when (ad_id) {
            "1" -> loadCsjAd(isFinal, ad_code!!, fl_layout, fl_container)
            "2" -> loadGdtAd(isFinal, ad_code!!, fl_layout, fl_container)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadGdtAd(
        isFinal: Boolean,
        ad_code: String,
        fl_layout: ViewGroup,
        fl_container: ViewGroup
    ) {
        // context is cast to Activity here, and fl_container to FrameLayout on success, so a
        // caller must pass those types for GDT ads.
        gdtLoader.loadVideoAd(
            context as Activity, ad_code,
            object : NativeExpressAD2.AdLoadListener {
                // Only the first returned ad is used; it is counted under "gdt" and fl_layout is
                // shown before onReady and rendering.
                override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                    ads?.let {
                        gdtLoader.setAd(it[0])
                        AdStatistics.addExpressCount("gdt")
                        fl_layout.visibility = View.VISIBLE
                        adListener?.onReady()
                        gdtLoader.renderAd(fl_container as FrameLayout)
                    }
                }

                // A failed final ad hides fl_layout; a failed chosen ad re-reads the config and
                // dispatches its final ad, with missing final fields turned into empty strings
                // that dispatchAd matches to no loader. If the config is empty by then, nothing
                // further happens.
                override fun onNoAD(error: AdError?) {
                    if (isFinal) {
                        fl_layout.visibility = View.GONE
                    } else {
                        AdStatistics.refreshExpressCounts()
                        val dataStr = SPUtils.getInstance().get("ad_express_dialog", "")
                        if (!dataStr.isNullOrEmpty()) {
                            val data = JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)
                            val ad_id = data.final_ad_id ?: ""
                            val ad_code = data.final_ad_code ?: ""
                            dispatchAd(true, ad_id, ad_code, fl_layout, fl_container)
                        }
                    }
                }

            })
    }

    private fun loadCsjAd(
        isFinal: Boolean,
        ad_code: String,
        fl_layout: ViewGroup,
        fl_container: ViewGroup
    ) {
        CsjAdLoader().loadExpressAd(
            context, ad_code,
            object : CsjAdLoader.CsjExpressAdCallback {

                override fun onAdLoaded(list: MutableList<TTNativeExpressAd>) {
                    // The ad is counted under "csj" and fl_layout shown as soon as it loads,
                    // before rendering; the rendered view is put into fl_container later by
                    // ExpressRenderListener.
                    AdStatistics.addExpressCount("csj")
                    fl_layout.visibility = View.VISIBLE

                    list[0].let {
                        adListener?.onExpressLoaded(it)
                        bindCsjAd(context as Activity, it, fl_container)
                        // render() runs after bindCsjAd, so the interaction listener is already
                        // set when the render result comes back.
                        it.render()
                    }

                }

                // Same fallback as the GDT failure path: hide on a final failure, otherwise try
                // the config's final ad once.
                override fun onAdFailed() {
                    if (isFinal) {
                        fl_layout.visibility = View.GONE
                    } else {
                        AdStatistics.refreshExpressCounts()
                        val dataStr = SPUtils.getInstance().get("ad_express_dialog", "")
                        if (!dataStr.isNullOrEmpty()) {
                            val data = JsonUtils.fromJson(dataStr, AdConfigData.BusData::class.java)
                            val ad_id = data.final_ad_id ?: ""
                            val ad_code = data.final_ad_code ?: ""
                            dispatchAd(true, ad_id, ad_code, fl_layout, fl_container)
                        }
                    }
                }

            })
    }

    /**
     * Render success replaces fl_container's content with the ad view, and choosing a dislike
     * reason clears it; both act on the same container.
     */
    fun bindCsjAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup
    ) {
        ad.setExpressInteractionListener(ExpressRenderListener(viewGroup))
        bindDislike(activity, ad, viewGroup, false)
    }

    /**
     * 设置广告的不喜欢
     * @param activity 目前穿山甲SDK接口仍是需要Activity类型的参数
     * @param ad 当前创建成功的广告
     * @param group SDK创建的View,需要最终添加到的ViewGroup中，删除时需要使用
     * @param customStyle 是否自定义样式
     */
    private fun bindDislike(
        activity: Activity, ad: TTNativeExpressAd?,
        group: ViewGroup,
        customStyle: Boolean
    ) {
        //使用默认模板中默认dislike弹出样式
        if (!customStyle && ad != null) {
            // bindCsjAd always passes customStyle false, so this default dislike callback is set
            // for every CSJ ad bound there.
            ad.setDislikeCallback(activity, DislikeListener(group))
        }
    }

    /**
     * Called by dispatchAd with the ad_id about to be loaded, including ids that load nothing.
     */
    interface LoadCallback {
        fun onLoad(ad_id: String?)
    }

    /**
     * onExpressLoaded receives the first CSJ ad before it is bound and rendered; onReady fires
     * after a GDT ad is set and before renderAd.
     */
    interface ExpressAdListener {
        fun onExpressLoaded(ad: TTNativeExpressAd?)
        fun onFailed()
        fun onReady()
    }

}
