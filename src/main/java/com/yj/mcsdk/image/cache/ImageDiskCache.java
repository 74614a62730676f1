package com.yj.mcsdk.image.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Where the SDK's images are cached on disk: a folder of the app's cache directory, handed to
 * Glide when the image loader is set up.
 */
public class ImageDiskCache {
    private static DiskCache.Factory factory;

    public static void init(Context context, String folder) {
        factory = new InternalCacheDiskCacheFactory(context.getApplicationContext(), folder,
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    /**
     * The cache that init made; null before init.
     */
    public static DiskCache.Factory getFactory() {
        return factory;
    }
}
