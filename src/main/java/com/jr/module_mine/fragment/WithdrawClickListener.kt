/*
 * Opens the withdraw route on click, as one shared stateless listener instance.
 */
package com.jr.module_mine.fragment

import android.view.View
import com.jr.frame.common.activity.Router

internal object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Router.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
