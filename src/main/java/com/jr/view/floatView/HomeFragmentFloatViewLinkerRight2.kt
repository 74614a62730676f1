package com.jr.view.floatView

import android.view.Gravity

/** The home tab's floating button, end side, 180 dp from the top. */
object HomeFragmentFloatViewLinkerRight2 : FloatViewLinker(Gravity.END, 180)
