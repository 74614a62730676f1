package com.weltazo.mengplus.common.widget;

import android.widget.ImageView;

/**
 * The app's image loading, handed to the wall: by url, or by resource with a second value.
 */
public interface ImageLoader {
    void load(String url, ImageView imageView);

    void load(int resId, ImageView imageView, int value);
}
