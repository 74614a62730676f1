package com.jr.view.floatView

import android.view.Gravity

/** The home tab's floating button, end side, 100 dp from the top. */
object HomeFragmentFloatViewLinkerRight1 : FloatViewLinker(Gravity.END, 100)
