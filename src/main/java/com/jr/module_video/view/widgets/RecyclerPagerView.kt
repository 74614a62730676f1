/*
 * Pages snap one at a time through a PagerSnapHelper. When a scroll comes to rest, the first fully
 * visible item is taken as the current page, and every listener hears the old and new positions. A
 * fling that the RecyclerView accepts is reported at once. Each page view that leaves the window
 * is reported by its adapter position.
 */
package com.jr.module_video.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows one page at a time (the pages snap) and tells its listeners which page
 * it has settled on.
 */
class RecyclerPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val listeners = ArrayList<OnPageStateChangedListener>()
    /**
     * This starts at 0, so the first settle reports 0 as the old page. A settle back on the same
     * page is still reported, for example (3, 3).
     */
    private var currentPosition = 0

    init {
        PagerSnapHelper().attachToRecyclerView(this)
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val position = getChildAdapterPosition(view)
                if (position != NO_POSITION) listeners.forEach { it.onPageDetachedFromWindow(position) }
            }
        })
    }

    fun addOnPageChangedListener(listener: OnPageStateChangedListener) {
        listeners.add(listener)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val flung = super.fling(velocityX, velocityY)
        if (flung) listeners.forEach { it.onFlingToOtherPosition() }
        return flung
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val position = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
        if (position == NO_POSITION) return
        val old = currentPosition
        currentPosition = position
        listeners.forEach { it.onPageChanged(old, position) }
    }
}
