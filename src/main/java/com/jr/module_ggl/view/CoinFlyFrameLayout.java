/*
 * Adds eight coin images, moves them to a destination with one animator set, then removes them.
 * Callers fill the array from getStartLocation in place and set the destination before calling
 * startFly; both are in window coordinates, converted here by subtracting this view's own window
 * position.
 */
package com.jr.module_ggl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jr.module_ggl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Coins that fly from random points of a start area (x, width, y, height in window coordinates)
 * to a destination point, then go; the listener hears the start and the end of the flight.
 */
public class CoinFlyFrameLayout extends FrameLayout {
    private static final int COINS = 8;
    private static final long DURATION = 800;

    public interface OnCoinFlyListener {
        void startFly();

        void endFly();
    }

    /**
     * Left x, width, top y and height of the start area, written by callers through the returned
     * array.
     */
    private final int[] startLocation = new int[4];
    /**
     * Stays at 0,0 until setDestLocation replaces it.
     */
    private int[] destLocation = new int[2];
    private OnCoinFlyListener listener;
    private final Random random = new Random();

    public CoinFlyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoinFlyListener(OnCoinFlyListener listener) {
        this.listener = listener;
    }

    public void setDestLocation(int[] destLocation) {
        this.destLocation = destLocation;
    }

    public int[] getStartLocation() {
        return startLocation;
    }

    public void startFly() {
        int[] own = new int[2];
        getLocationInWindow(own);
        int size = getResources().getDimensionPixelSize(R.dimen.ggl_coin_size);
        List<Animator> flights = new ArrayList<>();
        for (int i = 0; i < COINS; i++) {
            ImageView coin = new ImageView(getContext());
            coin.setImageResource(R.drawable.ggl_coin);
            addView(coin, new LayoutParams(size, size));
            // A coin starts at a random offset within the area; Math.max keeps nextInt's bound
            // positive, so a zero width puts every coin at the left edge. Example: area at x 100,
            // width 50, this view at x 20 gives a local x from 80 to 129.
            coin.setX(startLocation[0] + random.nextInt(Math.max(1, startLocation[1])) - own[0]);
            coin.setY(startLocation[2] + random.nextInt(Math.max(1, startLocation[3])) - own[1]);
            AnimatorSet flight = new AnimatorSet();
            flight.playTogether(ObjectAnimator.ofFloat(coin, "x", destLocation[0] - own[0]),
                    ObjectAnimator.ofFloat(coin, "y", destLocation[1] - own[1]));
            // Coins leave 50 ms apart, so the eighth starts 350 ms after the first.
            flight.setStartDelay(i * 50L);
            flights.add(flight);
        }
        AnimatorSet all = new AnimatorSet();
        all.playTogether(flights);
        // The parent set's duration applies to each coin's flight.
        all.setDuration(DURATION);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.startFly();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes every child view, coins and anything else added to this layout.
                removeAllViews();
                if (listener != null) {
                    listener.endFly();
                }
            }
        });
        all.start();
    }
}
