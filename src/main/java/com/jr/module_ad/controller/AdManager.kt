/*
 * Chooses one ad source from a locally stored configuration and loads it through one of two
 * loaders, for six ad kinds with separate listeners. Each tryShow* method parses the JSON stored
 * under "ad_video_dialog" and walks its ads list in order. It hands the first entry that is marked
 * status "0", or is past its interval and under its scaled limits, to the matching dispatch*
 * method. A pass with no choice repeats with larger limits, and after ten rounds final_ad_id and
 * final_ad_code are used. dispatch* routes by adId to a load* method, whose first error falls back
 * once to the final ad.
 */
package com.jr.module_ad.controller

import android.app.Activity
import android.view.View
import com.jr.module_ad.csj.CsjRewardAds
import com.jr.module_ad.ad.RewardVideoManager
import com.jr.module_ad.sdk.AdStatistics
import com.jr.frame.api.util.JsonUtils
import com.jr.utils.ToastUtil
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.qq.e.comm.util.AdError

/**
 * Every load call receives this activity. All selection state below lives per instance, so two
 * AdManager objects raise their multipliers independently.
 */
class AdManager(val activity: Activity) {

    // 加载监听器接口
    interface OnLoadListener {
        /**
         * Every dispatch* method calls this with the chosen adId before routing, including the
         * fallback dispatch after a load error. One request can therefore call it twice: first
         * with the list entry's id, then with final_ad_id.
         */
        fun onLoad(adId: String?)
    }
    
    // 公开的加载监听器
    var onLoadListener: OnLoadListener? = null
    
    // 广告加载监听器
    var rewardListener: RewardAdListener? = null
    /**
     * Each ad kind reports only to its own listener. When that listener is null, the kind's events
     * are dropped while selection, loading and show recording still run.
     */
    var interstitialListener: InterstitialAdListener? = null
    var splashListener: SplashAdListener? = null
    var bannerListener: BannerAdListener? = null
    var nativeListener: NativeAdListener? = null
    var feedListener: FeedAdListener? = null

    /**
     * Shared by every tryShow* method and set true at the start of each call's loop. A selection
     * sets it false to end the loop. The round-limit fallback is the only
     * dispatch path that leaves it true.
     */
    private var retryEnabled = true
    /**
     * Multiplier for every entry's hour limit. It starts at 1 and is only ever incremented, at the
     * end of a pass whose last entry is at or over its hour limit. Nothing here resets it, and all
     * six tryShow* methods read it, so a raise during one kind's request carries over to later
     * requests of any kind.
     */
    private var hourCount = 1
    /**
     * Multiplier for the day limit, kept the same way as hourCount.
     */
    private var dayCount = 1
    /**
     * Multiplier for the total (max) limit, kept the same way as hourCount.
     */
    private var maxCount = 1

    // 激励视频广告
    fun tryShowRewardAd(screenWidth: Int, screenHeight: Int, container: View, timeoutSeconds: Int) {
        // All six kinds read this one key, so they choose from the same list with the same limits.
        // A missing or empty value reports onAdFailed straight away, and onLoadListener is not
        // called.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            rewardListener?.onAdFailed()
            return
        }

        // final_ad_id and final_ad_code from this parse serve both fallbacks inside the loop. A
        // later load error parses the stored value again.
        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        // Round counter for the while loop below. The test pre-increments, so rounds 1 to 10 walk
        // the list and the eleventh check dispatches the final ad instead.
        var count = 0

        // 最多尝试 10 轮，超过后使用兜底广告
        retryEnabled = true
        // One round is one full pass over adList. A round ends without a choice when no entry
        // qualifies and the last entry was past its interval; the multipliers have then been
        // raised and the pass repeats. With an empty list every round is empty, so ten rounds go
        // by and the final ad is dispatched.
        while (retryEnabled) {
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                // isRetry true means a load error on this final ad ends in
                // rewardListener.onAdFailed rather than another fallback.
                dispatchRewardAd(true, adId, adCode, screenWidth, screenHeight, container, timeoutSeconds)
                return
            }

            // The !! throws NullPointerException when the parsed config has no ads list. That
            // happens on the first round, after the count check.
            for (i in adList!!.indices) {
                // Entries are tried in list order. A status of "0" picks the entry without
                // setCurrentAd or any limit or interval check, so it is taken even when its counts
                // are over the limits.
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    // Together with the return, this ends selection for this call.
                    retryEnabled = false
                    dispatchRewardAd(false, adId, adCode, screenWidth, screenHeight, container, timeoutSeconds)
                    return
                }

                // refreshRecords and setCurrentAd(adList, i) run before the no-argument getters
                // below on every iteration. The getters receive no index of their own, so keep
                // this order when editing.
                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                // Each limit is multiplied by its counter, which rises after a pass where the last
                // entry is over it. A missing limit is 0.
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                // Seconds between shows; a missing value is 0.
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                // interval is scaled to milliseconds. Example: interval 30 makes the entry
                // eligible only when more than 30000 ms have passed since getLastShowTime();
                // interval 0 accepts any positive gap.
                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    // All three checks are strict. A missing limit becomes 0 and stays 0 after
                    // scaling, so such an entry can pass only with a record below 0.
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchRewardAd(false, adId, adCode, screenWidth, screenHeight, container, timeoutSeconds)
                        return
                    }
                    // Only the last entry's records decide the raises, once per pass, and mid-list
                    // entries that fail raise nothing. Example: the last entry has hour 2, day 5
                    // and max 20, with records hour 2, day 3 and total 10. Only hourCount goes
                    // from 1 to 2, so next round every entry's hour limit doubles (2 becomes 4)
                    // and the other limits stay as they were.
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    // Reached only when the last entry is still inside its interval. The final ad
                    // is dispatched with isRetry true and there is no return, but i is the last
                    // index, so the for loop ends and the cleared flag stops the while loop. An
                    // earlier entry inside its interval is just passed over.
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchRewardAd(true, adId, adCode, screenWidth, screenHeight, container, timeoutSeconds)
                }
            }
        }
    }

    // 插屏广告
    fun tryShowInterstitialAd(timeoutSeconds: Int, container: View) {
        // An empty stored value ends here with interstitialListener.onAdFailed, and nothing is
        // dispatched.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            interstitialListener?.onAdFailed()
            return
        }

        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        // Rounds are counted per call; only the multipliers and the flag outlive the call.
        var count = 0

        // Shares retryEnabled with the other tryShow* methods. It is set true here, so each call
        // runs its own selection.
        retryEnabled = true
        while (retryEnabled) {
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                // After ten rounds without a choice, the final ad goes out with isRetry true, so
                // its load error is final for this request.
                dispatchInterstitialAd(true, adId, adCode, timeoutSeconds, container)
                return
            }

            for (i in adList!!.indices) {
                // status "0" bypasses every limit here as well, and a "0" entry early in the list
                // shadows all entries after it.
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    retryEnabled = false
                    dispatchInterstitialAd(false, adId, adCode, timeoutSeconds, container)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchInterstitialAd(false, adId, adCode, timeoutSeconds, container)
                        return
                    }
                    // As in tryShowRewardAd, the raises use only the last entry's records, and the
                    // raised multipliers also apply to every other kind.
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    // Last entry still inside its interval: the final ad is dispatched, and the
                    // cleared flag ends the while loop once this last iteration finishes.
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchInterstitialAd(true, adId, adCode, timeoutSeconds, container)
                }
            }
        }
    }

    // 开屏广告
    fun tryShowSplashAd(timeoutSeconds: Int) {
        // timeoutSeconds is not read during selection. It is handed to dispatchSplashAd, then to
        // the load method and on to its fallback.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            splashListener?.onAdFailed()
            return
        }

        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        var count = 0

        // Shares retryEnabled with the other tryShow* methods. It is set true here, so each call
        // runs its own selection.
        retryEnabled = true
        while (retryEnabled) {
            // The same ten-round limit applies; the eleventh check sends final_ad_id and
            // final_ad_code with isRetry true.
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                dispatchSplashAd(true, adId, adCode, timeoutSeconds)
                return
            }

            for (i in adList!!.indices) {
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    retryEnabled = false
                    dispatchSplashAd(false, adId, adCode, timeoutSeconds)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                // Same interval test as the other kinds, with interval in seconds against a
                // millisecond clock.
                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchSplashAd(false, adId, adCode, timeoutSeconds)
                        return
                    }
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchSplashAd(true, adId, adCode, timeoutSeconds)
                }
            }
        }
    }

    // 横幅广告
    fun tryShowBannerAd(width: Int, height: Int) {
        // Same pass and round limits as tryShowRewardAd, reported through bannerListener.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            bannerListener?.onAdFailed()
            return
        }

        // width and height are not read during selection; they reach the load method as
        // screenWidth and screenHeight.
        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        var count = 0

        // Shares retryEnabled with the other tryShow* methods. It is set true here, so each call
        // runs its own selection.
        retryEnabled = true
        while (retryEnabled) {
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                // The round-limit fallback keeps the same width and height as a normal choice.
                dispatchBannerAd(true, adId, adCode, width, height)
                return
            }

            for (i in adList!!.indices) {
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    retryEnabled = false
                    dispatchBannerAd(false, adId, adCode, width, height)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchBannerAd(false, adId, adCode, width, height)
                        return
                    }
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchBannerAd(true, adId, adCode, width, height)
                }
            }
        }
    }

    // 原生模板广告
    fun tryShowNativeAd() {
        // Same pass and round limits as tryShowRewardAd, reported through nativeListener.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            nativeListener?.onAdFailed()
            return
        }

        // Native requests carry no size, timeout or container, so only the id and code reach
        // dispatch.
        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        var count = 0

        // Shares retryEnabled with the other tryShow* methods. It is set true here, so each call
        // runs its own selection.
        retryEnabled = true
        while (retryEnabled) {
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                // Round-limit fallback for native, marked isRetry true.
                dispatchNativeAd(true, adId, adCode)
                return
            }

            for (i in adList!!.indices) {
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    retryEnabled = false
                    dispatchNativeAd(false, adId, adCode)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchNativeAd(false, adId, adCode)
                        return
                    }
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchNativeAd(true, adId, adCode)
                }
            }
        }
    }

    // 信息流广告
    fun tryShowFeedAd() {
        // Same pass and round limits as tryShowRewardAd, reported through feedListener.
        val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
        if (localJson.isNullOrEmpty()) {
            feedListener?.onAdFailed()
            return
        }

        // Feed requests, like native ones, carry only the id and code into dispatch.
        val localBean = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
        val adList = localBean.ads
        var count = 0

        // Shares retryEnabled with the other tryShow* methods. It is set true here, so each call
        // runs its own selection.
        retryEnabled = true
        while (retryEnabled) {
            if (++count > 10) {
                AdStatistics.refreshRecords()
                val adId = localBean.final_ad_id
                val adCode = localBean.final_ad_code
                // Round-limit fallback for feed, marked isRetry true.
                dispatchFeedAd(true, adId, adCode)
                return
            }

            for (i in adList!!.indices) {
                if ("0" == adList[i].limit?.status) {
                    AdStatistics.refreshRecords()
                    val adId = adList[i].ad_id
                    val adCode = adList[i].code
                    retryEnabled = false
                    dispatchFeedAd(false, adId, adCode)
                    return
                }

                AdStatistics.refreshRecords()
                AdStatistics.setCurrentAd(adList, i)
                val maxLimit = (adList[i].limit?.max ?: 0) * maxCount
                val dayLimit = (adList[i].limit?.day ?: 0) * dayCount
                val hourLimit = (adList[i].limit?.hour ?: 0) * hourCount
                val interval = adList[i].limit?.interval ?: 0
                val hourRecord = AdStatistics.getHourShowCount()
                val dayRecord = AdStatistics.getDayShowCount()
                val maxRecord = AdStatistics.getTotalShowCount()
                val lastPlayTime = AdStatistics.getLastShowTime()

                if (System.currentTimeMillis() - lastPlayTime > interval * 1000) {
                    if (hourRecord < hourLimit && dayRecord < dayLimit && maxRecord < maxLimit) {
                        val adId = adList[i].ad_id
                        val adCode = adList[i].code
                        retryEnabled = false
                        dispatchFeedAd(false, adId, adCode)
                        return
                    }
                    if (i == adList.size - 1) {
                        if (hourRecord >= hourLimit) hourCount++
                        if (dayRecord >= dayLimit) dayCount++
                        if (maxRecord >= maxLimit) maxCount++
                    }
                } else if (i == adList.size - 1) {
                    retryEnabled = false
                    AdStatistics.refreshRecords()
                    val adId = localBean.final_ad_id
                    val adCode = localBean.final_ad_code
                    dispatchFeedAd(true, adId, adCode)
                }
            }
        }
    }

    /**
     * Routes one chosen entry by its adId: "1" goes to loadPangleReward and "2" to loadGdtReward,
     * each receiving isRetry unchanged. For those two ids a null adCode makes !! throw
     * NullPointerException. A null adId, or any string without a branch, loads nothing and calls
     * no rewardListener method.
     */
    fun dispatchRewardAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?,
        screenWidth: Int,
        screenHeight: Int,
        container: View,
        timeoutSeconds: Int
    ) {
        // onLoad runs before the match, so it fires even for ids that load nothing.
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleReward(isRetry, adCode!!, screenWidth, screenHeight, container, timeoutSeconds)
            "2" -> loadGdtReward(isRetry, adCode!!, screenWidth, screenHeight, container, timeoutSeconds)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Same routing as dispatchRewardAd for interstitials, passing timeoutSeconds and container
     * through to the chosen load method.
     */
    fun dispatchInterstitialAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?,
        timeoutSeconds: Int,
        container: View
    ) {
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleInterstitial(isRetry, adCode!!, timeoutSeconds, container)
            "2" -> loadGdtInterstitial(isRetry, adCode!!, timeoutSeconds, container)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Routes splash requests the same way; only timeoutSeconds travels with the code.
     */
    fun dispatchSplashAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?,
        timeoutSeconds: Int
    ) {
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleSplash(isRetry, adCode!!, timeoutSeconds)
            "2" -> loadGdtSplash(isRetry, adCode!!, timeoutSeconds)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Routes banner requests; width and height arrive at the load method as screenWidth and
     * screenHeight.
     */
    fun dispatchBannerAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?,
        width: Int,
        height: Int
    ) {
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleBanner(isRetry, adCode!!, width, height)
            "2" -> loadGdtBanner(isRetry, adCode!!, width, height)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Routes native requests with nothing but the code and the retry flag.
     */
    fun dispatchNativeAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?
    ) {
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleNative(isRetry, adCode!!)
            "2" -> loadGdtNative(isRetry, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Routes feed requests with nothing but the code and the retry flag.
     */
    fun dispatchFeedAd(
        isRetry: Boolean,
        adId: String?,
        adCode: String?
    ) {
        onLoadListener?.onLoad(adId)
        when (adId) {
            "1" -> loadPangleFeed(isRetry, adCode!!)
            "2" -> loadGdtFeed(isRetry, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    // 各类广告加载流程
    private fun loadPangleReward(
        isRetry: Boolean,
        adCode: String,
        screenWidth: Int,
        screenHeight: Int,
        container: View,
        timeoutSeconds: Int
    ) {
        // Loads the code through CsjRewardAds.CsjAdLoader with this activity. screenWidth,
        // screenHeight, container and timeoutSeconds are passed on to the fallback dispatch in
        // onError.
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = rewardListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                // The show is recorded under "csj" before the listener hears of it, so the record
                // is written even when rewardListener is null.
                AdStatistics.recordShow("csj")
                rewardListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                // isRetry false means this code came from the list. One fallback to the final ad
                // follows, marked isRetry true, so a second error stops at onAdFailed and a
                // request gets at most one fallback. The config is parsed again rather than reused
                // from selection, so a value stored in between is what the fallback sees.
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val localJson = SPUtils.getInstance().get("ad_video_dialog", "")
                    // If the stored value was emptied since selection, no fallback is dispatched
                    // and rewardListener receives nothing.
                    if (!localJson.isNullOrEmpty()) {
                        val adInfo = JsonUtils.fromJson(localJson, AdConfigData.BusData::class.java)
                        val adId = adInfo.final_ad_id
                        val finalAdCode = adInfo.final_ad_code
                        dispatchRewardAd(true, adId, finalAdCode, screenWidth, screenHeight, container, timeoutSeconds)
                    }
                } else {
                    rewardListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    private fun loadGdtReward(
        isRetry: Boolean,
        adCode: String,
        screenWidth: Int,
        screenHeight: Int,
        container: View,
        timeoutSeconds: Int
    ) {
        // Shows the code through RewardVideoManager.showRewardVideo. Its onError2 follows the same
        // single-fallback rule as loadPangleReward, and the AdError is not read.
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = rewardListener?.onAdClicked() ?: Unit
            override fun onShow() {
                // The show is recorded under "gdt", apart from "csj" shows.
                AdStatistics.recordShow("gdt")
                rewardListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        val adId = adBean.final_ad_id
                        val finalAdCode = adBean.final_ad_code
                        dispatchRewardAd(true, adId, finalAdCode, screenWidth, screenHeight, container, timeoutSeconds)
                    }
                } else {
                    rewardListener?.onAdFailed()
                }
            }
        })

    }

    private fun loadPangleInterstitial(
        isRetry: Boolean,
        adCode: String,
        timeoutSeconds: Int,
        container: View
    ) {
        // Interstitials load through the same CsjRewardAds loader as reward ads; its events go to
        // interstitialListener.
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = interstitialListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                interstitialListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                // A list-chosen interstitial falls back once to the final ad; an error on that
                // fallback reaches interstitialListener.onAdFailed.
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchInterstitialAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code, timeoutSeconds, container)
                    }
                } else {
                    interstitialListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    private fun loadGdtInterstitial(
        isRetry: Boolean,
        adCode: String,
        timeoutSeconds: Int,
        container: View
    ) {
        // Interstitials chosen with id "2" also go through RewardVideoManager.showRewardVideo.
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = interstitialListener?.onAdClicked() ?: Unit
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                interstitialListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                // Same single fallback as the CSJ interstitial path, with timeoutSeconds and
                // container passed on.
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchInterstitialAd(true, adId = adBean.final_ad_id,
                            adCode = adBean.final_ad_code, timeoutSeconds, container)
                    }
                } else {
                    interstitialListener?.onAdFailed()
                }
            }
        })

    }

    private fun loadPangleSplash(
        isRetry: Boolean,
        adCode: String,
        timeoutSeconds: Int
    ) {
        // Splash codes use CsjRewardAds.CsjAdLoader.load too; timeoutSeconds is passed on to the
        // fallback dispatch.
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = splashListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                splashListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                // One fallback for a list-chosen splash; an error on a final-ad splash goes to
                // splashListener.onAdFailed.
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchSplashAd(true, adId = adBean.final_ad_id,
                            adCode = adBean.final_ad_code, timeoutSeconds)
                    }
                } else {
                    splashListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    private fun loadGdtSplash(
        isRetry: Boolean,
        adCode: String,
        timeoutSeconds: Int
    ) {
        // Splash codes with id "2" go through RewardVideoManager.showRewardVideo.
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = splashListener?.onAdClicked() ?: Unit
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                splashListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchSplashAd(true, adId = adBean.final_ad_id,
                            adCode = adBean.final_ad_code, timeoutSeconds)
                    }
                } else {
                    splashListener?.onAdFailed()
                }
            }
        })

    }

    /**
     * Banner codes load through CsjRewardAds.CsjAdLoader.load; screenWidth and screenHeight are
     * passed on to the fallback dispatch.
     */
    private fun loadPangleBanner(
        isRetry: Boolean,
        adCode: String,
        screenWidth: Int,
        screenHeight: Int
    ) {
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = bannerListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                bannerListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchBannerAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code,
                            screenWidth, screenHeight)
                    }
                } else {
                    bannerListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    /**
     * Banner codes with id "2" go through RewardVideoManager.showRewardVideo, with the same
     * single-fallback rule.
     */
    private fun loadGdtBanner(
        isRetry: Boolean,
        adCode: String,
        screenWidth: Int,
        screenHeight: Int
    ) {
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = bannerListener?.onAdClicked() ?: Unit
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                bannerListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchBannerAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code,
                            screenWidth, screenHeight)
                    }
                } else {
                    bannerListener?.onAdFailed()
                }
            }
        })

    }

    /**
     * Native codes load through CsjRewardAds.CsjAdLoader.load. The fallback needs only the final
     * id and code.
     */
    private fun loadPangleNative(
        isRetry: Boolean,
        adCode: String
    ) {
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = nativeListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                nativeListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchNativeAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code)
                    }
                } else {
                    nativeListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    /**
     * Native codes with id "2" go through RewardVideoManager.showRewardVideo, with the same
     * single-fallback rule.
     */
    private fun loadGdtNative(
        isRetry: Boolean,
        adCode: String
    ) {
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = nativeListener?.onAdClicked() ?: Unit
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                nativeListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchNativeAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code)
                    }
                } else {
                    nativeListener?.onAdFailed()
                }
            }
        })

    }

    /**
     * Feed codes load through CsjRewardAds.CsjAdLoader.load. A list-chosen code falls back once; a
     * final-ad error reaches feedListener.onAdFailed.
     */
    private fun loadPangleFeed(
        isRetry: Boolean,
        adCode: String
    ) {
        CsjRewardAds.CsjAdLoader.load(activity, adCode, object : CsjRewardAds.CsjAdListener {
            override fun onAdLoad() = feedListener?.onAdLoaded() ?: Unit
            override fun onAdClick() {}
            override fun onAdShow() {
                AdStatistics.recordShow("csj")
                feedListener?.onAdShown()
            }
            override fun onAdClose() {}
            override fun onError() {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchFeedAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code)
                    }
                } else {
                    feedListener?.onAdFailed()
                }
            }
            override fun onVideoComplete() {}
        })

    }

    /**
     * Feed codes with id "2" go through RewardVideoManager.showRewardVideo, with the same
     * single-fallback rule.
     */
    private fun loadGdtFeed(
        isRetry: Boolean,
        adCode: String
    ) {
        RewardVideoManager.showRewardVideo(activity, adCode, object : RewardVideoManager.RewardVideoCallback {
            override fun onVideoComplete2() {}
            override fun onClose() = feedListener?.onAdClicked() ?: Unit
            override fun onShow() {
                AdStatistics.recordShow("gdt")
                feedListener?.onAdClosed()
            }
            override fun onError2(error: AdError) {
                if (!isRetry) {
                    AdStatistics.refreshRecords()
                    val adInfo = SPUtils.getInstance().get("ad_video_dialog", "")
                    if (!adInfo.isNullOrEmpty()) {
                        val adBean = JsonUtils.fromJson(adInfo, AdConfigData.BusData::class.java)
                        dispatchFeedAd(true, adId = adBean.final_ad_id, adCode = adBean.final_ad_code)
                    }
                } else {
                    feedListener?.onAdFailed()
                }
            }
        })

    }

    // 各种广告监听器接口
    interface RewardAdListener {
        /**
         * Calls arrive from the load methods' loader callbacks. onAdFailed also comes straight
         * from tryShowRewardAd when no config is stored, and otherwise only when a load dispatched
         * with isRetry true fails.
         */
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Same events as RewardAdListener, fed by tryShowInterstitialAd and the interstitial load
     * methods.
     */
    interface InterstitialAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Same events as RewardAdListener, fed by tryShowSplashAd and the splash load methods.
     */
    interface SplashAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Same events as RewardAdListener, fed by tryShowBannerAd and the banner load methods.
     */
    interface BannerAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Same events as RewardAdListener, fed by tryShowNativeAd and the native load methods.
     */
    interface NativeAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Same events as RewardAdListener, fed by tryShowFeedAd and the feed load methods.
     */
    interface FeedAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdFailed()
    }

}
