package com.jr.module_task.fragment

import android.view.View
import com.jr.frame.common.activity.Router

/**
 * Stateless singleton, so one instance can serve every withdraw button; the clicked view is
 * ignored.
 */
object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Router.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
