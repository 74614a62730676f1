/*
 * Shows the settings layout. Tapping tv_logout opens LogoutDialog with this activity, and the
 * dialog does the rest.
 */
package com.jr.module_mine.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jr.module_mine.R
import com.jr.module_mine.a.LogoutDialog

/** Settings: logging out. */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<android.view.View>(R.id.tv_logout).setOnClickListener { LogoutDialog.showLogoutDialog(this) }
    }
}
