/*
 * Chooses which splash ad network to request from a locally stored JSON config, then runs the
 * chosen SDK's loading, countdown and skip handling. loadAd reads the "ad_splash" config and
 * checks the configured ads against show counters and the time since the last show. It passes the
 * winning ad to dispatchAd, which routes by ad id to the CSJ or GDT loader. Both loaders report
 * back through the three listener interfaces, and a listener left unset is skipped. A failed
 * non-final load rereads the config and dispatches the fallback ad once, marked final; a failed
 * final load ends in onAdFailed.
 */
package com.jr.module_ad.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.jr.module_ad.R
import com.jr.module_ad.csj.CsjSplashLoader
import com.jr.module_ad.ad.SplashAdManager
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError
import java.util.Locale

/**
 * 开屏广告控制器
 *
 * @param activity 宿主Activity，用于加载广告
 * @param imageView 开屏广告图片容器（穿山甲加载用）
 * @param skipLayout 跳过按钮容器（GDT加载用，控制显隐）
 * @param adLayout 广告渲染容器（GDT展示用）
 * @param skipText 跳过倒计时文本
 */
class SplashAdController(
    val activity: Activity,
    val imageView: ImageView,
    val skipLayout: FrameLayout,
    val adLayout: FrameLayout,
    val skipText: TextView
) {
    interface OnLoadListener {
        fun onLoad(adId: String?)
    }

    /**
     * A GDT load reports success through onAdSuccess, while a CSJ load reports through
     * onSplashAdLoaded with the ad object, which may be null.
     */
    interface SplashAdCallback {
        fun onAdSuccess()                 // 广点通开屏加载成功
        fun onSplashAdLoaded(ad: TTSplashAd?) // 穿山甲开屏加载回调
        fun onAdFailed()                  // 最终失败（无广告可展示）
    }

    interface SkipListener {
        fun onSkip()
    }

    // ---------- 对外可配置的监听 ----------
    private var onLoadListener: OnLoadListener? = null
    private var splashListener: SplashAdCallback? = null
    private var skipListener: SkipListener? = null

    /**
     * These multiply the per-ad hour, day and total limits. Each one grows by one after a full
     * pass in which the last entry passed the interval check but reached that limit, so later
     * passes relax the limits until an ad qualifies or ten passes end.
     */
    private var hourCount = 1
    private var dayCount = 1
    private var maxCount = 1

    // 控制循环（逻辑未命中后是否继续尝试）
    private var shouldLoop = true

    fun setOnLoadListener(listener: OnLoadListener) {
        onLoadListener = listener
    }

    fun setSplashListener(listener: SplashAdCallback) {
        splashListener = listener
    }

    fun setSkipListener(listener: SkipListener) {
        skipListener = listener
    }

    /**
     * 逻辑计算展示广告
     */
    fun loadAd() {
        // An empty config loads the CSJ id from resources as non-final. If that load fails, the
        // retry reads the same empty config and ends in onAdFailed.
        val strAdResult = SPUtils.getInstance().get("ad_splash", "")
        if (strAdResult.isEmpty()) {
            // 无远端配置 → 默认走穿山甲开屏
            val splashCodeid = activity.getString(R.string.csj_splash_codeid)
            loadCsjSplash(false, splashCodeid)
            return
        }
        val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)!!
        val adList = adData.ads
        // loadTime caps the while loop at ten passes; the eleventh pass dispatches the config's
        // fallback ad as final instead of checking entries.
        var loadTime = 0
        while (shouldLoop) {
            loadTime++
            if (loadTime > 10) {
                AdStatistics.logSplashAttempt()
                dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                return
            }
            // Within a pass, the first entry that qualifies wins and returns; any other outcome
            // moves on to the next entry.
            for (i in adList!!.indices) {
                // 状态为0，直接展示该广告
                if (adList[i].limit!!.status == "0") {
                    // An entry with status "0" wins at once, with no limit or interval check.
                    AdStatistics.logSplashAttempt()
                    shouldLoop = false
                    dispatchAd(false, adList[i].ad_id, adList[i].code)
                    return
                }
                AdStatistics.logSplashAttempt()
                AdStatistics.markSplashAdUsed(adList, i)
                // Example: limit.max 10 with maxCount 2 gives paramMax 20, so once the total count
                // reaches 10, a second pass can still pick this entry.
                val paramMax = adList[i].limit!!.max!! * maxCount
                val paramDay = adList[i].limit!!.day!! * dayCount
                val paramHour = adList[i].limit!!.hour!! * hourCount
                val paramInterval = adList[i].limit!!.interval!!

                val currentHour = AdStatistics.getSplashHourCount()
                val currentDay = AdStatistics.getSplashDayCount()
                val currentMax = AdStatistics.getSplashMaxCount()
                val lastTimeMillis = AdStatistics.getSplashLastTime()
                // This is the number of milliseconds since the last recorded splash show.
                val lastInterval = System.currentTimeMillis() - lastTimeMillis

                // interval is in seconds. With interval 30 and the last show 20 s ago, 20000 is
                // not above 30000, so this entry is passed over.
                if (lastInterval > paramInterval * 1000) {
                    // 可以进行展示
                    if (currentHour < paramHour && currentDay < paramDay && currentMax < paramMax) {
                        shouldLoop = false
                        dispatchAd(false, adList[i].ad_id, adList[i].code)
                        return
                    } else if (i == adList.size - 1) {
                        // Only the last entry's counters and limits decide which multipliers grow
                        // before the next pass.
                        if (currentHour >= paramHour) hourCount++
                        if (currentDay >= paramDay) dayCount++
                        if (currentMax >= paramMax) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    // 不满足展示条件，使用兜底广告
                    shouldLoop = false
                    // shouldLoop is now false, so the while loop ends once this for loop finishes.
                    AdStatistics.logSplashAttempt()
                    dispatchAd(true, adData.final_ad_id, adData.final_ad_code)
                }
            }
        }
    }

    /**
     * 按广告平台分发加载
     */
    fun dispatchAd(finalId: Boolean?, adId: String?, adCode: String?) {
        // Ids "1" and "2" start the CSJ or GDT loader. Ids "3" and "4" only notify onLoadListener,
        // and any other id, null included, does nothing, so no success or failure callback follows
        // for them.
        when (adId) {
            "1" -> {
                // 通知开始加载
                onLoadListener?.onLoad(adId)
                // finalId is passed through so the loader's error handler knows whether one
                // fallback retry is still allowed.
                loadCsjSplash(finalId, adCode!!)
            }
            "2" -> {
                onLoadListener?.onLoad(adId)
                loadGdtSplash(finalId, adCode!!)
            }

            "3" -> {
                onLoadListener?.onLoad(adId)
            }

            "4" -> {
                onLoadListener?.onLoad(adId)
            }
        }
    }

    /**
     * 加载穿山甲
     */
    private fun loadCsjSplash(finalId: Boolean?, csjCodeId: String?) {
        // CSJ renders into imageView; adLayout and skipLayout are not touched on this path.
        CsjSplashLoader.load(
            activity, csjCodeId!!, imageView,
            object : CsjSplashLoader.CsjSplashListener {
                override fun onAdLoaded(ad: TTSplashAd?) {
                    splashListener?.onSplashAdLoaded(ad)
                    // Interaction callbacks are attached only to a non-null ad. A user skip and a
                    // natural timeout both end in onSkip.
                    ad?.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                        }

                        override fun onAdShow(view: View, type: Int) {
                            AdStatistics.reportSplashShow("csj")
                        }

                        override fun onAdSkip() {
                            skipListener?.onSkip()
                        }

                        override fun onAdTimeOver() {
                            skipListener?.onSkip()
                        }

                    }
                    )
                }

                override fun onError() {
                    // 加载失败的处理
                    if (finalId!!) {
                        // 最终兜底：直接回调失败
                        splashListener?.onAdFailed()
                    } else {
                        // 重测：使用兜底配置再次分发（只尝试一次）
                        AdStatistics.logSplashAttempt()
                        // The config is read again rather than reused. The fallback is dispatched
                        // with finalId true, so an error on it goes to onAdFailed instead of
                        // retrying.
                        val strAdResult = SPUtils.getInstance().get("ad_splash", "")
                        if (strAdResult.isNotEmpty()) {
                            val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)
                            dispatchAd(true, adData?.final_ad_id, adData?.final_ad_code)
                        } else {
                            splashListener?.onAdFailed()
                        }
                    }
                }

            })
    }

    /**
     * 加载广点通
     */
    @SuppressLint("SetTextI18n")
    private fun loadGdtSplash(finalId: Boolean?, gdtCodeId: String?) {
        // skipLayout is made visible from onTick while the countdown runs, and onLoaded counts as
        // a show for the statistics.
        SplashAdManager.loadSplashAd(
            activity, gdtCodeId!!, skipLayout,
            object : SplashAdManager.SplashCallback {
                override fun onLoaded() {
                    splashListener?.onAdSuccess()
                    AdStatistics.reportSplashShow("gdt")
                }

                override fun onError(error: AdError) {
                    if (finalId!!) {
                        splashListener?.onAdFailed()
                    } else {
                        // 重测
                        AdStatistics.logSplashAttempt()
                        val strAdResult = SPUtils.getInstance().get("ad_splash", "")
                        if (strAdResult.isNotEmpty()) {
                            val adData = JsonUtils.fromJson(strAdResult, AdConfigData.BusData::class.java)
                            dispatchAd(true, adData?.final_ad_id, adData?.final_ad_code)
                        } else {
                            splashListener?.onAdFailed()
                        }
                    }
                }

                override fun onDismissed() {
                    skipListener?.onSkip()
                }

                override fun onTick(millisUntilFinished: Long) {
                    skipLayout.visibility = (View.VISIBLE)
                    // 秒级取整
                    val seconds = (millisUntilFinished / 1000.0f).toInt()
                    // Seconds are truncated: 2600 ms left shows "跳过2s ", while anything under 1000
                    // ms gives 0 and ends the splash through onSkip.
                    if (seconds < 1) {
                        skipListener?.onSkip()
                    } else {
                        skipText.text = String.format(Locale.getDefault(), "跳过%ss ", seconds)
                    }
                }

            })

        // 拉取并展示添加到 adLayout
        val data = SplashAdManager.getSplashAd()
        data!!.fetchAndShowIn(adLayout)
    }

}
