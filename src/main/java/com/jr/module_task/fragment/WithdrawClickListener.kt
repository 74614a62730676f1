/*
 * Stateless click listener that routes to the withdraw activity path on every click.
 */
package com.jr.module_task.fragment

import com.jr.frame.common.activity.Router

object WithdrawClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        Router.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
