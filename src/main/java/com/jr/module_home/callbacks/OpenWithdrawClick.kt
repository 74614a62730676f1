/*
 * Click handler that uses Router to open the withdraw activity route in the withdraw module.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.frame.common.activity.Router

internal object OpenWithdrawClick : View.OnClickListener {
    override fun onClick(view: View) {
        Router.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
