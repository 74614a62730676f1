package com.jr.module_home.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Click handler that only dismisses the dialog it was built with, whatever view was clicked.
 */
internal class CommentDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
