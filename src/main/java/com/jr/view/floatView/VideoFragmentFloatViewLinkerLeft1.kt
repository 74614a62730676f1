package com.jr.view.floatView

import android.view.Gravity

/** The video tab's floating button, start side, 100 dp from the top. */
object VideoFragmentFloatViewLinkerLeft1 : FloatViewLinker(Gravity.START, 100)
