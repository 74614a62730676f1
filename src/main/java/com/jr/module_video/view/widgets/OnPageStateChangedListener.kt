package com.jr.module_video.view.widgets

/**
 * Told by a RecyclerPagerView when it settles on a page, when a fling sends it on, and when a
 * page leaves the window.
 */
interface OnPageStateChangedListener {
    fun onPageChanged(oldPosition: Int, newPosition: Int)
    fun onFlingToOtherPosition()
    fun onPageDetachedFromWindow(position: Int)
}
