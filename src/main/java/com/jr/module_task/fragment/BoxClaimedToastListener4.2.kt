package com.jr.module_task.fragment

import android.view.View
import com.jr.utils.ToastUtil

/**
 * Shows the same fixed claimed-box toast as BoxClaimedToastListener; stateless and independent of
 * the view.
 */
object BoxClaimedToastListener4 : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
