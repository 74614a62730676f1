/*
 * A response under busData: reward amount, both balances and a countdown.
 */
package com.jr.frame.api.bean

class ReceiveTimeCoinsNewData(val busData: BusData) {
    class BusData(val is_coin: Int, val amount: String, val coin_balance: Int, val balance: String, val count_down: Int)
}
