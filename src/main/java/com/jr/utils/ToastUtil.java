/*
 * Shows toasts on the application context. showToast is short and skips null or empty text.
 * showToasVideo is long and takes styled text.
 */
package com.jr.utils;

import android.text.Spannable;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {

    public static void showToast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(Utils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToasVideo(Spannable text) {
        Toast.makeText(Utils.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
