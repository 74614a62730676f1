package com.jr.module_earn_health.data

/** A cup claimed: what it paid, and the page as it stands next. */
class DrinkResult(val busData: BusData) {
    class BusData(val current: Current, val next: HealthViewData.BusData)

    class Current(val is_coin: Int, val multiple_amount: String)
}
