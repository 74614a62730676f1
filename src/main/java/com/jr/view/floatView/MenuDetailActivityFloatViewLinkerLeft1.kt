package com.jr.view.floatView

import android.view.Gravity

/** The recipe page's floating button, start side, 100 dp from the top. */
object MenuDetailActivityFloatViewLinkerLeft1 : FloatViewLinker(Gravity.START, 100)
