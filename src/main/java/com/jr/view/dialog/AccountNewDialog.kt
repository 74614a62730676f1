/*
 * Builds a non-cancellable AlertDialog from dialog_account_new and writes the amount with a unit
 * chosen by isCoin. It hands the two ad frames to the listener right after the dialog is shown.
 * The OK button dismisses the dialog first and then calls complete.
 */
package com.jr.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.view.R

/**
 * The reward dialog: the amount received (coins or yuan), an ad below it, and a button that
 * closes it and completes the claim.
 */
object AccountNewDialog {
    interface AccountNewDialogListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
        fun complete()
    }

    @JvmStatic
    fun show(activity: Context?, isCoin: Int, amount: String, listener: AccountNewDialogListener) {
        // A null context shows nothing and never calls the listener.
        activity ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_account_new, null)
        val dialog = AlertDialog.Builder(activity, R.style.AccountDialogStyle).setView(view).create()
        // Only isCoin 1 takes the coin unit; any other value takes the other unit.
        view.findViewById<TextView>(R.id.tv_amount).text = amount + if (isCoin == 1) "金币" else "元"
        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        dialog.setCancelable(false)
        dialog.show()
        listener.showNativeExpress(view.findViewById(R.id.fl_layout), view.findViewById(R.id.fl_container))
    }
}
