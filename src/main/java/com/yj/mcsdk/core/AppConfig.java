package com.yj.mcsdk.core;

import android.app.Activity;
import android.os.Build;
import android.text.Html;

/**
 * The SDK's look set by the host's builder (theme colour, cache size), applied to its screens, and
 * the formatting of the HTML texts that the SDK shows.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private int themeColor = 0xFFFF7B53;
    private int cacheSize;

    public static AppConfig getInstance() {
        return instance;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Called by an SDK screen before its super.onCreate: its status bar takes the theme colour.
     */
    public void applyTo(Activity activity) {
        activity.getWindow().setStatusBarColor(themeColor);
    }

    /**
     * The text with its HTML markup (colours, line breaks) applied; null reads as empty.
     */
    public static CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }
}
