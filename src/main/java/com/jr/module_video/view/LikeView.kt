package com.jr.module_video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The video's touch layer: a tap on it plays or pauses the video.
 */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnPlayPauseListener {
        fun onPlayOrPause()
    }

    fun setOnPlayPauseListener(listener: OnPlayPauseListener) {
        setOnClickListener { listener.onPlayOrPause() }
    }
}
