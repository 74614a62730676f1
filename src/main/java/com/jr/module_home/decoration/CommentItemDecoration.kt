/*
 * Sets only the bottom offset, to space, for every comment including the last; the other sides are
 * not set here.
 */
package com.jr.module_home.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space below each comment.
 */
class CommentItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
