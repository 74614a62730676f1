/*
 * Click handler that uses Router to open the exchange-coin activity route in the mine module.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.frame.common.activity.Router

internal object OpenExchangeCoinClick : View.OnClickListener {
    override fun onClick(view: View) {
        Router.navigate("/moduleMine/ExchangeCoinActivity")
    }
}
