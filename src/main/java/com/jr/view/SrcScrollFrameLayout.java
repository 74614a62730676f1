/*
 * Animates the first child's translationY from 0 to minus 60 dp and back, linearly over eight
 * seconds each way, repeating forever once startScroll is called. Detaching from the window
 * cancels the animator and clears the field, so a later startScroll can build a new one.
 */
package com.jr.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * A frame whose first child (the background picture) slides slowly up and back, without end.
 */
public class SrcScrollFrameLayout extends FrameLayout {

    private ObjectAnimator animator;

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        View source = getChildAt(0);
        // Returns early when there is no child yet or an animator is already stored, so repeated
        // calls never stack two animations.
        if (source == null || animator != null) {
            return;
        }
        // The distance scales with screen density: at density 3 the child moves up to -180 px.
        animator = ObjectAnimator.ofFloat(source, "translationY", 0f, -getResources().getDisplayMetrics().density * 60);
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
