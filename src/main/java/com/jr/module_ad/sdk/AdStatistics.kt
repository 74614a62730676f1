package com.jr.module_ad.sdk

import com.jr.frame.api.util.JsonUtils
import com.jr.utils.bean.AdConfigData
import com.jr.utils.sp.SPUtils
import com.jr.utils.sp.SpKey

/**
 * Show counts per ad slot and network, kept in SP under SpKey's names
 * (slot + "_" + network + "_hour_count", "_day_count", "_sum_count", "_interval_start_time", ...).
 * Each slot follows one pattern: refresh the hour and day windows, select entry i of the slot's
 * list (which picks its network), read the counts, record a show.
 */
object AdStatistics {
    private const val HOUR = 60 * 60 * 1000L
    private const val DAY = 24 * HOUR
    private const val SPLASH = SpKey.AD_SPLASH
    private const val VIDEO_REWARD = "ad_video_reward"
    private const val EXPRESS_DIALOG = "ad_express_dialog"
    private const val BANNER_SEARCH = "ad_banner_search"
    private const val BANNER_DETAIL = "ad_banner_detail"
    private const val BANNER_DETAIL_COMMENT = "ad_banner_detail_comment"
    private const val BANNER_MINE = "ad_banner_mine"
    private const val BANNER_GAME = "ad_banner_game"
    private const val HOME_PAGE = "ad_express_home_page"
    private const val HOME_PAGE_VERTICAL = "ad_express_home_page_vertical"

    /** The network each slot's last selected entry belongs to. */
    private val current = HashMap<String, String>()

    private fun sp() = SPUtils.getInstance()

    private fun network(adId: String?) = when (adId) {
        "1" -> "csj"
        "2" -> "gdt"
        "3" -> "ks"
        else -> "sg"
    }

    /** Stores each slot's config as JSON under the slot's name, where the ad controllers read it. */
    @JvmStatic
    fun saveConfig(list: ArrayList<AdConfigData.BusData>?) {
        list?.forEach { slot ->
            if (!slot.ad_type.isNullOrEmpty()) {
                sp().put(slot.ad_type, JsonUtils.toJson(slot))
            }
        }
    }

    /** Starts a new hour or day count for every network of the slot whose window has passed. */
    private fun refresh(slot: String) {
        val now = System.currentTimeMillis()
        for (net in listOf("csj", "gdt", "ks", "sg")) {
            val key = slot + "_" + net
            if (now - sp().get(key + "_hour_time", 0L) >= HOUR) {
                sp().put(key + "_hour_time", now)
                sp().put(key + "_hour_count", 0)
            }
            if (now - sp().get(key + "_day_time", 0L) >= DAY) {
                sp().put(key + "_day_time", now)
                sp().put(key + "_day_count", 0)
            }
        }
    }

    private fun select(slot: String, ads: ArrayList<AdConfigData.Ads>?, i: Int) {
        current[slot] = network(ads?.getOrNull(i)?.ad_id)
    }

    private fun key(slot: String) = slot + "_" + (current[slot] ?: "csj")

    private fun count(slot: String, suffix: String): Int = sp().get(key(slot) + suffix, 0)

    private fun lastTime(slot: String): Long = sp().get(key(slot) + "_interval_start_time", 0L)

    private fun record(slot: String, net: String) {
        val key = slot + "_" + net
        for (suffix in listOf("_hour_count", "_day_count", "_sum_count")) {
            sp().put(key + suffix, sp().get(key + suffix, 0) + 1)
        }
        sp().put(key + "_interval_start_time", System.currentTimeMillis())
    }

    // Splash (SplashAdController)
    fun logSplashAttempt() = refresh(SPLASH)
    fun markSplashAdUsed(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(SPLASH, ads, i)
    fun getSplashHourCount() = count(SPLASH, "_hour_count")
    fun getSplashDayCount() = count(SPLASH, "_day_count")
    fun getSplashMaxCount() = count(SPLASH, "_sum_count")
    fun getSplashLastTime() = lastTime(SPLASH)
    fun reportSplashShow(net: String) = record(SPLASH, net)

    /** The slot that the shared getters below read: the one refreshed or prepared last. */
    private var slot = VIDEO_REWARD

    private fun prepare(name: String) {
        slot = name
        refresh(name)
    }

    // Reward video of the ad_video_dialog config (SplashActivity)
    @JvmStatic fun refreshCounts() = prepare(VIDEO_REWARD)
    @JvmStatic fun setCurrentAd(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(slot, ads, i)

    // Reward, interstitial and other ads of the ad_video_dialog config (AdManager)
    @JvmStatic fun refreshRecords() = prepare(VIDEO_REWARD)
    fun getHourShowCount() = getHourCount()
    fun getDayShowCount() = getDayCount()
    fun getTotalShowCount() = getTotalCount()
    /** A reward video shown, of either config that picks one (ad_video_dialog). */
    fun recordShow(net: String) = record(VIDEO_REWARD, net)

    // Feed ads of dialogs (ExpressAdLoader)
    fun refreshExpressCounts() = refresh(EXPRESS_DIALOG)
    fun setExpressAdIndex(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(EXPRESS_DIALOG, ads, i)
    fun getExpressHourCount() = count(EXPRESS_DIALOG, "_hour_count")
    fun getExpressDayCount() = count(EXPRESS_DIALOG, "_day_count")
    fun getExpressTotalCount() = count(EXPRESS_DIALOG, "_sum_count")
    fun getExpressLastTime() = lastTime(EXPRESS_DIALOG)
    fun addExpressCount(net: String) = record(EXPRESS_DIALOG, net)

    // Banner of the search page (SearchBannerController)
    fun refreshSearchBannerCount() = refresh(BANNER_SEARCH)
    fun recordSearchBannerAd(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(BANNER_SEARCH, ads, i)
    fun getSearchBannerHourCount() = count(BANNER_SEARCH, "_hour_count")
    fun getSearchBannerDayCount() = count(BANNER_SEARCH, "_day_count")
    fun getSearchBannerTotalCount() = count(BANNER_SEARCH, "_sum_count")
    fun getSearchBannerLastTime() = lastTime(BANNER_SEARCH)
    fun addSearchBannerShow(net: String) = record(BANNER_SEARCH, net)

    // Banner of the recipe page (BannerAdManager)
    fun refreshBannerDetailCounts() = refresh(BANNER_DETAIL)
    fun saveBannerDetailPosition(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(BANNER_DETAIL, ads, i)
    fun getBannerDetailHourCount() = count(BANNER_DETAIL, "_hour_count")
    fun getBannerDetailDayCount() = count(BANNER_DETAIL, "_day_count")
    fun getBannerDetailTotalCount() = count(BANNER_DETAIL, "_sum_count")
    fun getBannerDetailLastTime() = lastTime(BANNER_DETAIL)
    fun recordBannerDetailShow(net: String) = record(BANNER_DETAIL, net)

    // Banner of the recipe page's comments (BannerAdLoader)
    fun bannerReqCountPlusOne() = refresh(BANNER_DETAIL_COMMENT)
    fun saveBannerAdConfig(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(BANNER_DETAIL_COMMENT, ads, i)
    fun getBannerHourCount() = count(BANNER_DETAIL_COMMENT, "_hour_count")
    fun getBannerDayCount() = count(BANNER_DETAIL_COMMENT, "_day_count")
    fun getBannerMaxCount() = count(BANNER_DETAIL_COMMENT, "_sum_count")
    fun getBannerLastShow() = lastTime(BANNER_DETAIL_COMMENT)
    fun recordBannerShowId(net: String) = record(BANNER_DETAIL_COMMENT, net)

    // Mine tab banner (MineBannerController)
    fun refreshMineBannerCount() = refresh(BANNER_MINE)
    fun recordMineBannerAd(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(BANNER_MINE, ads, i)
    fun getMineBannerHourCount() = count(BANNER_MINE, "_hour_count")
    fun getMineBannerDayCount() = count(BANNER_MINE, "_day_count")
    fun getMineBannerTotalCount() = count(BANNER_MINE, "_sum_count")
    fun getMineBannerLastTime() = lastTime(BANNER_MINE)
    fun addMineBannerShow(net: String) = record(BANNER_MINE, net)

    // Reward video after the daily sign-in, of the ad_video_dialog config (VideoAdController)
    fun logVideoAttempt() = refresh(VIDEO_REWARD)
    fun markVideoAdUsed(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(VIDEO_REWARD, ads, i)
    fun getVideoHourCount() = count(VIDEO_REWARD, "_hour_count")
    fun getVideoDayCount() = count(VIDEO_REWARD, "_day_count")
    fun getVideoMaxCount() = count(VIDEO_REWARD, "_sum_count")
    fun getVideoLastTime() = lastTime(VIDEO_REWARD)
    fun reportVideoShow(net: String) = record(VIDEO_REWARD, net)

    // Banner of the games (BannerAd)
    fun logBannerCheck() = refresh(BANNER_GAME)
    fun markBannerSelected(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(BANNER_GAME, ads, i)
    fun bannerHourShowCount() = count(BANNER_GAME, "_hour_count")
    fun bannerDayShowCount() = count(BANNER_GAME, "_day_count")
    fun bannerTotalShowCount() = count(BANNER_GAME, "_sum_count")
    fun bannerLastShowTime() = lastTime(BANNER_GAME)
    fun recordBannerShow(net: String) = record(BANNER_GAME, net)

    // Feed ads of the home lists (HomeExpressManager)
    fun prepareHomePage() = prepare(HOME_PAGE)
    fun prepareHomePageVertical() = prepare(HOME_PAGE_VERTICAL)
    fun selectAd(ads: ArrayList<AdConfigData.Ads>?, i: Int) = select(slot, ads, i)
    fun recordHomePageLoad(net: String) = record(HOME_PAGE, net)
    fun recordHomePageVerticalLoad(net: String) = record(HOME_PAGE_VERTICAL, net)

    @JvmStatic fun getHourCount() = count(slot, "_hour_count")
    @JvmStatic fun getDayCount() = count(slot, "_day_count")
    @JvmStatic fun getTotalCount() = count(slot, "_sum_count")
    fun getMaxCount() = getTotalCount()
    @JvmStatic fun getLastShowTime() = lastTime(slot)
    fun getLastLoadTime() = getLastShowTime()
}
