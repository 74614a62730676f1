package com.jr.view.floatView

import android.view.Gravity

/** The home tab's floating button, start side, 100 dp from the top. */
object HomeFragmentFloatViewLinkerLeft1 : FloatViewLinker(Gravity.START, 100)
