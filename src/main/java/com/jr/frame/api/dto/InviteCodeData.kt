package com.jr.frame.api.dto

/** The reward of an inviter's code that was taken. */
class InviteCodeData(val busData: BusData) {
    class BusData(val is_coin: Int, val amount: String)
}
