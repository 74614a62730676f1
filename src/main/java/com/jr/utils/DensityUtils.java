/*
 * Converts between dp and pixels with the display density, adding 0.5 before truncating so the
 * result rounds. For example, 10 dp at density 2.75 gives 28 px.
 */
package com.jr.utils;

public final class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Utils.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(float px) {
        return (int) (px / Utils.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }
}
