package com.jr.module_ggl.data

import com.jr.module_ggl.R

/**
 * The pictures under a scratch card: six icons, of which the given number are the lucky one, and
 * the cover scratched off them.
 */
object ScratchIconManager {
    private val lucky = R.drawable.ggl_icon_lucky
    private val others = intArrayOf(R.drawable.ggl_icon_1, R.drawable.ggl_icon_2, R.drawable.ggl_icon_3)
    private val covers = intArrayOf(R.drawable.ggl_cover_1, R.drawable.ggl_cover_2)
    const val ICON_COUNT = 6

    /** Six icons in random order with luckyCount lucky ones; null for a count that does not fit. */
    fun getRandomIcons(luckyCount: Int): List<Int>? {
        if (luckyCount < 0 || luckyCount > ICON_COUNT) {
            return null
        }
        val icons = MutableList(ICON_COUNT) { i -> if (i < luckyCount) lucky else others.random() }
        icons.shuffle()
        return icons
    }

    fun getRandomCoverResId(): Int = covers.random()
}
