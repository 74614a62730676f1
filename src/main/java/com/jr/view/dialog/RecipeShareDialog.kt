/*
 * Shows dialog_recipe_share at the bottom of the window. Each of the two share views dismisses the
 * dialog and then calls its own listener method. Unlike the reward dialogs, this one keeps the
 * default cancellable state, so Back or an outside tap closes it without calling either method.
 */
package com.jr.view.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.view.R

/**
 * Where to share a recipe: a sheet at the bottom with WeChat and Moments; a choice closes it.
 */
object RecipeShareDialog {
    interface OnShareClickListener {
        fun onShareWechat()
        fun onShareWeCircle()
    }

    @JvmStatic
    fun show(activity: Activity, listener: OnShareClickListener, type: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_recipe_share, null)
        val dialog = AlertDialog.Builder(activity, R.style.AccountDialogStyle).setView(view).create()
        view.findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener {
            dialog.dismiss()
            listener.onShareWechat()
        }
        view.findViewById<TextView>(R.id.tv_share_circle).setOnClickListener {
            dialog.dismiss()
            listener.onShareWeCircle()
        }
        // Set before show, so the first layout already places the sheet at the bottom.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }
}
