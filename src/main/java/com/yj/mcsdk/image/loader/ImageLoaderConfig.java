/*
 * Immutable image-loader settings made by its Builder and read by ImageLoader.init through
 * package-private fields.
 */
package com.yj.mcsdk.image.loader;

import android.content.Context;

/**
 * The image loader's settings: the app and how many threads fetch images.
 */
public class ImageLoaderConfig {
    final Context context;
    final int threadCount;

    private ImageLoaderConfig(Builder builder) {
        this.context = builder.context;
        this.threadCount = builder.threadCount;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 4 threads, which ImageLoader.init gives to Glide's source executor.
         */
        private int threadCount = 4;

        public Builder(Context context) {
            // Keeps the application context, so the config holds no activity even when built from
            // one.
            this.context = context.getApplicationContext();
        }

        public Builder threadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
