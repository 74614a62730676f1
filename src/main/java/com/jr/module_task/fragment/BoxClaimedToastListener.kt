/*
 * Shared click listener that only shows a toast saying this box was already claimed.
 */
package com.jr.module_task.fragment

import com.jr.utils.ToastUtil

object BoxClaimedToastListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
