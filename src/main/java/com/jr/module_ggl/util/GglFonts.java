package com.jr.module_ggl.util;

import android.graphics.Typeface;

import com.jr.utils.Utils;

/** The scratch card's own font, read once from the app's assets. */
public final class GglFonts {
    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/ggl.ttf");
        }
        return typeface;
    }
}
