/*
 * Observes a coin-balance response and writes it into a task-center view. For each emitted result,
 * the callback first gets the is_coin status and get_amount. Then the coin and cash balances fill
 * their text views, and the third coin slot is shown or hidden by how many rewards are waiting. It
 * keeps no state beyond the callback and the root view it searches with findViewById.
 */
package com.jr.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_task.R

class CoinBalanceSubscriber(private val callback: TaskCenterFragment2.CoinResultCallback, private val view: View) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() { 
    override fun onNext(data: RespDTO<ReceiveBrowerCoinsNewData>) { 
        bindCoinInfo(data) 
    }
    private fun bindCoinInfo(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data.busData
        // The callback runs before any view is touched, so it still gets the values if a later
        // view lookup fails.
        callback.onResult(t.data.busData.is_coin, t.data.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()

        // A positive wait_count such as 3 shows the slot with "3份待领取" and the amount. Zero or less
        // hides all five slot views. iv_coin_no3 is hidden in both branches.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text =
                "${busData.wait_count}份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
        }
    }
}
