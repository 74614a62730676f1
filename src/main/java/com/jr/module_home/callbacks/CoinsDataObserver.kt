/*
 * Takes a coin-claim response from an observed stream, passes its coin flag and amount to a result
 * listener, and then refreshes the coin views inside the given root view. onNext only delegates to
 * bindCoinsData, which can also be called directly with a response. The third coin slot is shown
 * or hidden as a whole, depending on how many shares are still waiting to be claimed.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_home.R

class CoinsDataObserver internal constructor(
    private val callback: TaskCenterDialog.ResultListener,
    private val view: View
) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {

    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        bindCoinsData(t)
    }

    fun bindCoinsData(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val data = t.data.busData
        // The listener runs before any view changes, with is_coin as the status and get_amount as
        // the message; t.data and busData are read without null checks.
        callback.onResult(t.data.busData.is_coin, t.data.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = data.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = data.balance.toString()
        // A positive wait_count shows the slot with its count and amount; for example, 2 sets the
        // tip to "2份待领取". Zero or a negative count hides every view of the slot.
        if (data.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = "${data.wait_count}份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = data.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = VISIBLE
            // The "no" icon stays hidden in both branches; only the "yes" icon is ever shown.
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = GONE
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = GONE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = GONE
        }
    }
}
