/*
 * A click listener that always navigates through Router to the mine module's exchange-coin
 * activity route.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.frame.common.activity.Router

object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Router.navigate("/moduleMine/ExchangeCoinActivity")
    }
}
