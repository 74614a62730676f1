package com.jr.frame.api.bean

class SignInfoData(val busData: BusData) {
    /** today_mark: today is not signed yet; rules: the days of the sign-in week in order. */
    class BusData(val today_mark: Boolean, val rules: List<Rules>)

    /** status: 1 signed, 2 not yet time, 3 today to sign, 4 a later day whose sign waits for today's. */
    class Rules(val id: Int, val status: Int, val is_coin: Int, val amount: String)
}
