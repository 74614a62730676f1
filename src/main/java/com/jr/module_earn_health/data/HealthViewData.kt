package com.jr.module_earn_health.data

/** The drink-water page: the day's cups, the target and the reward of the next cup. */
class HealthViewData(val busData: BusData) {
    class BusData(val drink: Drink)

    class Drink(
        val continuity_day: Int,
        val count: Int,
        val target: Int,
        val amount: String,
        val history: List<History>,
        val inspire_multiple: Int,
        val is_coin: Int,
        val inspire_error_rate: Int
    )

    /** The cups drunk on one day. */
    class History(val date: String, val count: Int)
}
