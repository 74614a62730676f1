package com.jr.module_earn_health.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The rules of drinking water for coins. */
object DrinkTips {
    fun show(context: Context) {
        AlertDialog.Builder(context).setTitle("喝水小贴士")
            .setMessage("每天喝够目标杯数的水，每喝一杯点一次领取金币；连续打卡天数越多越健康。")
            .setPositiveButton("知道了", null).show()
    }
}
