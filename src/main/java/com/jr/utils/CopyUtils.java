/*
 * Writes and reads plain text on the system clipboard through the application context held by
 * Utils, so Utils.init must have run first.
 */
package com.jr.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class CopyUtils {

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The text on the clipboard, or null when there is none.
     */
    public static String getCopyContent() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item of the clip is read. An empty clip, or an item with no text such as
        // a URI, gives null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
