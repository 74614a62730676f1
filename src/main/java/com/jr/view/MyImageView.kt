package com.jr.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The image buttons of the mine and video tabs. */
class MyImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
