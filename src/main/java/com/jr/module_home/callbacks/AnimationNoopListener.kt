/*
 * An animation listener whose start, end and repeat callbacks all do nothing, for places that need
 * a listener but no handling.
 */
package com.jr.module_home.callbacks

import android.view.animation.Animation

class AnimationNoopListener internal constructor() : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
