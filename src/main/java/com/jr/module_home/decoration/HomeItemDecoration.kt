/*
 * Reads each item's spanIndex from StaggeredGridLayoutManager.LayoutParams, so items must be laid
 * out by that manager.
 */
package com.jr.module_home.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even spacing between the columns of a staggered feed and below each item.
 */
class HomeItemDecoration(private val spanCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        // Outer edges get the full space and inner halves add up to it. With spanCount 2 and space
        // 20, column 0 gets left 20 and right 10, and column 1 gets left 10 and right 20.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        outRect.bottom = space
    }
}
