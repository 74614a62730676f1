package com.yj.mcsdk.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The small window that a task shows over the app it runs (its hint and icon): placed at x, y
 * with the given gravity, over other apps. show adds it (again after close), hide only hides it,
 * close takes it off the screen.
 */
public class FloatingWindow {
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private WindowManager windowManager;
    private View view;
    private boolean added;

    public static FloatingWindow create(int x, int y, int gravity) {
        FloatingWindow window = new FloatingWindow();
        window.params.x = x;
        window.params.y = y;
        window.params.gravity = gravity | Gravity.START;
        window.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.params.format = PixelFormat.TRANSLUCENT;
        window.params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        return window;
    }

    /**
     * The window shows the view; it lives on past the activity, in the app's window manager.
     */
    public void attach(Activity activity, View view) {
        Context context = activity != null ? activity : view.getContext();
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
    }

    public void show() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (!added) {
            try {
                windowManager.addView(view, params);
                added = true;
            } catch (WindowManager.BadTokenException e) {
                // without the overlay permission the system refuses the window
                Log.w("MagicCube", "floating window refused: " + e);
            }
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void close() {
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }
}
