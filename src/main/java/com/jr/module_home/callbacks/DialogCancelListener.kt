/*
 * Click listener that cancels the dialog it was given each time its view is tapped.
 */
package com.jr.module_home.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 「关闭弹窗」点击监听：点击即 [AlertDialog.cancel]。
 */
internal class DialogCancelListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
    }
}
