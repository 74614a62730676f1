package com.jr.view.floatView

import android.view.Gravity

/** The home tab's floating button, start side, 260 dp from the top. */
object HomeFragmentFloatViewLinkerLeft3 : FloatViewLinker(Gravity.START, 260)
