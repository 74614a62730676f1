/*
 * Builds a bottom comment sheet. Each show call inflates the comment layout and binds its
 * RecyclerView to this instance's adapter. Close dismisses the dialog; publish notifies the caller
 * and then dismisses it. The window loses its padding and spans the full width before showing, and
 * an outside touch or back cancels it.
 */
package com.jr.module_home.callbacks

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_ad.data.Comment
import com.jr.module_home.R
import com.jr.module_home.adapter.CommentAdapter
import com.jr.module_home.decoration.CommentItemDecoration
import com.jr.utils.DensityUtils

class CommentDialog {
    /**
     * Starts empty and is reused by every show call, so rows loaded into it appear in any sheet
     * this instance opens.
     */
    val adapter: CommentAdapter = CommentAdapter(arrayListOf<Comment.Rows>())
    fun show(context: Context, listener: FineFoodCommentDialog.OnCommentPublishListener) {
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_comment, null)
        val recycler = view.findViewById<RecyclerView>(R.id.commentRecycle)
        val close = view.findViewById<ImageView>(R.id.iv_close)
        val publish = view.findViewById<TextView>(R.id.tv_publish)
        recycler.addItemDecoration(CommentItemDecoration(DensityUtils.dp2px(30f)))
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        close.setOnClickListener(DismissClickListener(dialog))
        publish.setOnClickListener(PublishClickListener(listener, dialog))

        dialog.setView(view)
        dialog.window?.also { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            // The attributes object is changed in place and then assigned back, because the window
            // applies layout changes only on assignment.
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }.also { window.attributes = it }
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Implemented by CommentPublishClickListener; show takes FineFoodCommentDialog's listener type
     * instead.
     */
    interface CommentPublishListener {
        fun onPublish()
    }


}
