/*
 * Turns a browse-coins response into updates on the task page. The coin flag and amount go to the
 * callback, the balances are written into text views under rootView, and a pending-reward group is
 * shown or hidden based on wait_count. onNext only delegates to updateCoinViews, which is public,
 * so a response can also be applied directly.
 */
package com.jr.module_task.fragment

import android.view.View

import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_task.R

class BrowseCoinsSubscriber(
    private val coinCallback: TaskCenterFragment1.CoinCallback,
    private val rootView: View
) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        updateCoinViews(t)
    }

    /**
     * Each view is looked up again by id on every write, so rootView must contain all of these
     * ids.
     */
    fun updateCoinViews(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val data = t.data.busData

        // The callback runs before any view is touched, so it still fires if a later lookup fails.
        coinCallback.onResult(data.is_coin, data.get_amount)

        rootView.findViewById<android.widget.TextView>(R.id.tv_coins).text = "${data.coin_balance}"
        rootView.findViewById<android.widget.TextView>(R.id.tv_amount).text = data.balance.toString()

        // A wait_count of 2, for example, shows the group with the text "2份待领取" and data.amount. A
        // wait_count of zero or less hides it.
        if (data.wait_count > 0) {
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_tip3).text = "${data.wait_count}份待领取"
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_num3).text = data.amount
            rootView.findViewById<android.widget.ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            rootView.findViewById<android.widget.ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            rootView.findViewById<android.widget.FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
        } else {
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            rootView.findViewById<android.widget.ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            rootView.findViewById<android.widget.TextView>(R.id.tv_coin_num3).visibility = View.GONE
            rootView.findViewById<android.widget.ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            rootView.findViewById<android.widget.FrameLayout>(R.id.fl_coin3).visibility = View.GONE
        }
    }

}
