/*
 * Six named Window slots, each with a status, an image and a view_type. MenuDetailsViewModel posts
 * busData as its float config.
 */
package com.jr.module_home.data

class WindowFloatConfigData(val busData: BusData) {
    class BusData(
        val index_window_left1: Window,
        val index_window_left2: Window,
        val index_window_left3: Window,
        val index_window_right1: Window,
        val index_window_right2: Window,
        val detail_window_left1: Window
    )

    class Window(val status: Int, val img: String, val view_type: Int)
}
