/*
 * Takes a coin-claim response from a BaseObserver stream and forwards two of its fields to a
 * TaskCenterDialog.ResultListener. It then refreshes the coin count, the balance and a third coin
 * slot under the given root view. onNext only casts and delegates, so bindCoinData can also be
 * called directly with a typed response.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_home.R

class CoinBalanceObserver(private val listener: TaskCenterDialog.ResultListener,private val rootView:View):BaseObserver<Any>() {
    override fun onNext(o: Any) {
       // Generic arguments are erased at runtime, so this cast checks only that o is a RespDTO; a
       // mismatched data type fails only when its fields are read.
       bindCoinData(o as RespDTO<ReceiveBrowerCoinsNewData>)
    }

    fun bindCoinData(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data.busData
        // The listener receives is_coin and get_amount as its two arguments before any view is
        // changed.
        listener.onResult(t.data.busData.is_coin,t.data.busData.get_amount)
        rootView.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        rootView.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // A positive wait_count shows the third slot with a pending count and busData.amount; for
        // example, 3 gives the tip "3份待领取". Zero or a negative count hides the whole slot.
        if (busData.wait_count > 0) {
           rootView.findViewById<TextView>(R.id.tv_coin_tip3).visibility=View.VISIBLE
           rootView.findViewById<TextView>(R.id.tv_coin_tip3).text =busData.wait_count.toString() + "份待领取"
           rootView.findViewById<TextView>(R.id.tv_coin_num3).visibility=View.VISIBLE
           rootView.findViewById<TextView>(R.id.tv_coin_num3).text =busData.amount
           rootView.findViewById<ImageView>(R.id.iv_coin_yes3).visibility=View.VISIBLE
           // iv_coin_no3 stays hidden in both branches.
           rootView.findViewById<ImageView>(R.id.iv_coin_no3).visibility=View.GONE
           rootView.findViewById<FrameLayout>(R.id.fl_coin3).visibility=View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.tv_coin_tip3).visibility=View.GONE
            rootView.findViewById<ImageView>(R.id.iv_coin_yes3).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_coin_num3).visibility=View.GONE
            rootView.findViewById<ImageView>(R.id.iv_coin_no3).visibility=View.GONE
            rootView.findViewById<FrameLayout>(R.id.fl_coin3).visibility=View.GONE
        }
    }
}
