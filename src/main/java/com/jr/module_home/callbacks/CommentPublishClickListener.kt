package com.jr.module_home.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * On click, notifies the CommentDialog publish listener first and then dismisses the dialog, so
 * the callback runs while the dialog is still open.
 */
internal class CommentPublishClickListener(
    private val listener: CommentDialog.CommentPublishListener,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onPublish()
        dialog.dismiss()
    }
}
