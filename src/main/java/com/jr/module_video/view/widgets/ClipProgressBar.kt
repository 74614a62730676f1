package com.jr.module_video.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The thin loading bar shown while a video loads or buffers: a running, indeterminate bar.
 */
class ClipProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        isIndeterminate = true
    }
}
