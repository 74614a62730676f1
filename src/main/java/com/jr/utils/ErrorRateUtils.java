package com.jr.utils;

import java.util.Random;

public final class ErrorRateUtils {
    private static final Random RANDOM = new Random();

    /**
     * Whether this tap counts as a mistaken one: true for rate taps in a hundred.
     */
    public static boolean isErrorClick(int rate) {
        return RANDOM.nextInt(100) < rate;
    }
}
