package com.jr.frame.common.extensions

import android.os.Handler
import android.os.Looper

/** Runs work of a page's script bridge (called on the browser's thread) on the main thread. */
object ThreadUtils {
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
