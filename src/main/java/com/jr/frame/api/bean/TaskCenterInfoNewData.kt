/*
 * A single response bean for the task centre, with everything under busData. The nested classes
 * are the element types of its lists and the type of its browse block. Every list is declared
 * non-null except timer and coin_jumps, so only those two need an absence check.
 */
package com.jr.frame.api.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * The task centre: balances, three timer coins, the browse coin, entries, banner, treasure boxes,
 * today's recommended tasks and the common tasks. Each jump_url is a jump code (see the
 * navigateByType tables).
 */
class TaskCenterInfoNewData(val busData: BusData) {
    class BusData(
        val coin_balance: Int,
        val balance: String,
        val error_rate: Int,
        val inspire_error_rate: Int,
        val multiple: Int,
        val timer: List<Timer>?,
        val coin_jumps: List<Jump>?,
        val browse: Browse,
        val fixed_jumps: List<Jump>,
        val banner: List<Banner>,
        val box: List<Box>,
        val today_recommend_complete_count: Int,
        val today_recommend: ArrayList<TodayRecommend>,
        val enter_position: List<Jump>,
        val common_task: ArrayList<Common>
    )

    class Timer(val id: Int, val can_get: Boolean, val amount: String, val count_down: Int, val is_coin: Int)

    class Browse(
        val amount: String,
        val wait_count: Int,
        val is_coin: Int,
        val get_amount: String,
        val multiple: Int,
        val inspire_error_rate: Int
    )

    /**
     * Jump is shared by coin_jumps, fixed_jumps and enter_position: an image plus a jump code.
     */
    class Jump(val img: String, val jump_url: Int)

    /**
     * Extending the banner library's SimpleBannerInfo lets a banner view take these items
     * directly; the overridden getXBannerUrl hands over img as what each slide loads.
     */
    class Banner(val img: String, val jump_url: Int) : SimpleBannerInfo() {
        override fun getXBannerUrl(): Any = img
    }

    class Box(val id: String, val status: Int, val need_count: Int, val is_coin: Int, val amount: String)

    /**
     * index is the value CompleteRecommendTaskDataReq sends to claim this task.
     */
    class TodayRecommend(
        val index: Int,
        val img: String,
        val name: String,
        val is_coin: Int,
        val recommend_txt: String,
        val has_complete: Boolean,
        val jump_url: Int,
        val amount: String
    )

    class Common(val img: String, val title: String, val sub_title: String, val jump_url: Int)
}
