package com.jr.view.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.view.R

/**
 * A new version: its number and notes, and a button that opens its download. An update of type 1
 * must be taken; another can be put off.
 */
object UpdateDialog {
    @JvmStatic
    fun show(activity: Activity, title: String, version: String?, versionNumber: Int, content: String?,
             url: String, updateType: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null)
        val dialog = AlertDialog.Builder(activity, R.style.AccountDialogStyle).setView(view).create()
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_version).text = "v$version ($versionNumber)"
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.btn_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        val later = view.findViewById<TextView>(R.id.btn_later)
        later.visibility = if (updateType == 1) View.GONE else View.VISIBLE
        later.setOnClickListener { dialog.dismiss() }
        dialog.setCancelable(updateType != 1)
        dialog.show()
    }
}
