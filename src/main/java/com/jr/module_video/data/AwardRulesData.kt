/*
 * Holds the reply to the browse award-rule calls, with every rule value nested inside busData.
 */
package com.jr.module_video.data

data class AwardRulesData(var busData : BusData) {
    /**
     * is_coin is the only field without its own note.
     */
    data class BusData(
        val amount: Int,//	每次激励数量
        val browse_time: Int,//	每次浏览时长
        val day_limit_count: Int,//	单日上限次数
        val has_next: Boolean,//	是否有下一个奖励
        val is_coin: Int,
        val today_count: Int,//当日已完成次数
        val wait_count: Int,//待完成次数
        val wait_limit_count: Int,//等待上限次数
        val wait_max_count: Int //允许等待的上限次数
    )
}
