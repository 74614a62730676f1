/*
 * Shows a non-cancellable dialog with the amount, a double button labelled with the multiple, and
 * a plain-claim button. Both buttons dismiss the dialog before calling the listener, and the ad
 * frames go to showNativeExpress after show. A plain-claim tap is routed through
 * ErrorRateUtils.isErrorClick with inspireErrorRate; when that returns true, the listener gets
 * clickDouble instead of clickAcquire.
 */
package com.jr.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.utils.ErrorRateUtils
import com.jr.view.R

/**
 * Offers a reward doubled (multiple times, after an ad) or as it is. At the inspire error rate a
 * tap on the plain claim counts as the doubled one.
 */
object DoubleAccountNewDialog {
    interface DoubleAccountNewDialogListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
        fun clickDouble()
        fun clickAcquire()
    }

    @JvmStatic
    fun show(context: Context, isCoin: Int, amount: String, multiple: Int, inspireErrorRate: Int,
             listener: DoubleAccountNewDialogListener) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_double_account, null)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).setView(view).create()
        // The unit is chosen as in AccountNewDialog: isCoin 1 picks the coin word, anything else
        // the other word.
        view.findViewById<TextView>(R.id.tv_amount).text = amount + if (isCoin == 1) "金币" else "元"
        // For a multiple of 2, the label puts the number 2 between the two fixed text pieces.
        view.findViewById<TextView>(R.id.btn_double).text = "看视频" + multiple + "倍领取"
        view.findViewById<TextView>(R.id.btn_double).setOnClickListener {
            dialog.dismiss()
            listener.clickDouble()
        }
        view.findViewById<TextView>(R.id.btn_acquire).setOnClickListener {
            dialog.dismiss()
            if (ErrorRateUtils.isErrorClick(inspireErrorRate)) listener.clickDouble() else listener.clickAcquire()
        }
        dialog.setCancelable(false)
        dialog.show()
        listener.showNativeExpress(view.findViewById(R.id.fl_layout), view.findViewById(R.id.fl_container))
    }
}
