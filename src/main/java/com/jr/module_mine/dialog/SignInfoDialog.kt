/*
 * Builds the sign-in AlertDialog from dialog_sign, with the view inflated without a parent. The
 * close icon dismisses the dialog. AccountDialogLauncher.showDays receives the dialog, its view
 * and the info before show is called.
 */
package com.jr.module_mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.bean.SignInfoData
import com.jr.module_home.callbacks.AccountDialogLauncher
import com.jr.module_mine.R

/** The daily sign-in dialog of the mine tab. */
object SignInfoDialog {
    fun show(context: Context, info: SignInfoData.BusData) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).setView(view).create()
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        AccountDialogLauncher.showDays(dialog, view, info)
        dialog.show()
    }
}
