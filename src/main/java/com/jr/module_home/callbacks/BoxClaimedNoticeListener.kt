/*
 * Ignores the clicked view and shows a fixed toast that the box has already been claimed.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.utils.ToastUtil

object BoxClaimedNoticeListener : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
