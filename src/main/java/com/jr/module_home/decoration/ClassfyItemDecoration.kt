/*
 * Gives every cell space/2 on each side, so neighbours end up space apart. With space 15 each side
 * gets 7, and neighbours are 14 apart.
 */
package com.jr.module_home.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the classify grid's cells.
 */
class ClassfyItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
