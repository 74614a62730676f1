package com.yj.mcsdk.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.yj.mcsdk.image.cache.ImageDiskCache;

/**
 * The SDK's image loading, handed on to Glide: init sets Glide up with the SDK's thread count and
 * disk cache, and load shows a URL's image in a view.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void init(ImageLoaderConfig config) {
        GlideBuilder builder = new GlideBuilder()
                .setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(config.threadCount).build());
        if (ImageDiskCache.getFactory() != null) {
            builder.setDiskCache(ImageDiskCache.getFactory());
        }
        Glide.init(config.context, builder);
    }

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
