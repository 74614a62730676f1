/*
 * A click listener that always navigates through Router to the withdraw module's withdraw activity
 * route.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.frame.common.activity.Router

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Router.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
