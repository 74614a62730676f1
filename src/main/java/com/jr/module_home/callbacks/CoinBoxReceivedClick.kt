/*
 * Click handler that shows a fixed toast saying this treasure box was already claimed.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.utils.ToastUtil

internal object CoinBoxReceivedClick : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
