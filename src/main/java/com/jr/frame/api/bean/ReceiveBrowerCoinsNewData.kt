/*
 * A response whose fields, under busData, give reward amounts, both balances and a wait count.
 */
package com.jr.frame.api.bean

class ReceiveBrowerCoinsNewData(val busData: BusData) {
    class BusData(
        val is_coin: Int,
        val get_amount: String,
        val amount: String,
        val coin_balance: Int,
        val balance: String,
        val wait_count: Int
    )
}
