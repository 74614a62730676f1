package com.yj.mcsdk.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The SDK's backgrounds, drawn in code: a rounded rectangle in one colour, and the same with a
 * border (solid or dashed). Sizes are in dp.
 */
public class DrawableUtil {

    public static GradientDrawable createBackground(Context context, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * Gives the drawable a border; a dash width of 0 draws it solid.
     */
    public static GradientDrawable createStrokeDrawable(Context context, GradientDrawable drawable, float widthDp,
                                                        int color, float dashWidthDp, float dashGapDp) {
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setStroke(Math.round(widthDp * density), color, dashWidthDp * density, dashGapDp * density);
        return drawable;
    }
}
