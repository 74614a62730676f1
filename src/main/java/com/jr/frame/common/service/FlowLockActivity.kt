/*
 * Shows a screen that can appear above the lock screen and wake the display, then opens an
 * AccountNewDialog over its layout.
 */
package com.jr.frame.common.service

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout

import com.jr.frame.common.R
import com.jr.utils.StatusBarUtils
import com.jr.view.dialog.AccountNewDialog

class FlowLockActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 在锁屏界面上显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // API 27 and later use these Activity methods, while older versions fall back to
            // window flags with the same effect.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        StatusBarUtils.transparencyBar(this)
        setContentView(R.layout.activity_flow_lock)
        // Both listener callbacks are empty, so completing the dialog or filling its ad slots
        // triggers nothing in this activity.
        AccountNewDialog.show(this, 1, "0",object : AccountNewDialog.AccountNewDialogListener {
            override fun complete() {

            }

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {

            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest Intent when the activity is reused; the
        // dialog is not shown again.
        setIntent(intent)
    }
}
