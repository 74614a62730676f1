package com.jr.module_task.fragment

import android.view.View
import com.jr.frame.common.activity.Router

/**
 * Stateless singleton; any click opens the exchange-coin route no matter which view was tapped.
 */
object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Router.navigate("/moduleMine/ExchangeCoinActivity")
    }
}
