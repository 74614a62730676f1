/*
 * Shows a toast when a day that cannot be signed is tapped.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.frame.api.bean.SignInfoData
import com.jr.utils.ToastUtil

/**
 * 不可签到日的点击提示：未到时间或需先完成上一天签到。
 */
internal class LockedDayRetryClickListener(private val rules: SignInfoData.Rules) : View.OnClickListener {
    override fun onClick(view: View) {
        // Status 2 gets the not-yet-time message. Every other status value gets the
        // finish-previous-day message.
        if (rules.status == 2) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
