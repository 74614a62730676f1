package com.jr.view.floatView

import android.view.Gravity

/** The home tab's floating button, start side, 180 dp from the top. */
object HomeFragmentFloatViewLinkerLeft2 : FloatViewLinker(Gravity.START, 180)
