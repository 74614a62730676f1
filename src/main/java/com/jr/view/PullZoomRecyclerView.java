/*
 * While the first item of the first span is fully visible, move events scale the zoom view by how
 * far the finger has gone below the first move seen, up to 1.5 times. Lifting or cancelling resets
 * the scale and the start point. Every event still goes on to the RecyclerView's own handling.
 */
package com.jr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A list whose header view grows while the list is pulled down at its top, and goes back to its
 * size when let go.
 */
public class PullZoomRecyclerView extends RecyclerView {
    private View zoomView;
    private StaggeredGridLayoutManager manager;
    private float downY = -1;

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView, StaggeredGridLayoutManager manager) {
        this.zoomView = zoomView;
        this.manager = manager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (zoomView != null && manager.findFirstCompletelyVisibleItemPositions(null)[0] == 0) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                downY = downY < 0 ? e.getY() : downY;
                // The pull is divided by the view's height, with a floor of 1. For example, 150 px
                // down on a 300 px header gives 1 + 0.5 = 1.5.
                float scale = 1 + Math.max(0, e.getY() - downY) / Math.max(1, zoomView.getHeight());
                zoomView.setScaleX(Math.min(scale, 1.5f));
                zoomView.setScaleY(Math.min(scale, 1.5f));
            } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                downY = -1;
                zoomView.setScaleX(1);
                zoomView.setScaleY(1);
            }
        }
        return super.onTouchEvent(e);
    }
}
