package com.jr.module_earn_health.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jr.module_earn_health.data.HealthViewData

/** The cups drunk per day, newest first as the server gives them. */
object DrinkRecord {
    fun show(context: Context, history: List<HealthViewData.History>) {
        val lines = if (history.isEmpty()) "还没有喝水记录" else history.joinToString("\n") { it.date + "  " + it.count + "杯" }
        AlertDialog.Builder(context).setTitle("喝水记录").setMessage(lines)
            .setPositiveButton("知道了", null).show()
    }
}
