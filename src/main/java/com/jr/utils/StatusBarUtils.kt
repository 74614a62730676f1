package com.jr.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtils {

    /**
     * Lays the content under a transparent status bar; dark status-bar icons unless lightIcons.
     */
    @JvmOverloads
    fun transparencyBar(activity: Activity, lightIcons: Boolean = false) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (!lightIcons) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }
}
