/*
 * Implements all three Animation.AnimationListener callbacks with empty bodies, so attaching it
 * reacts to no animation event.
 */
package com.jr.module_home.callbacks

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
    }
    override fun onAnimationRepeat(animation: Animation?) {
    }
}
