package com.yj.mcsdk.http.cache.disk;

import java.io.File;

import okhttp3.Cache;

/**
 * HttpClient's response cache on disk: OkHttp's cache in the given folder. The password is kept
 * with the store as the SDK sets it.
 */
public class DiskCacheStore {
    private static final long MAX_SIZE = 50L * 1024 * 1024;

    private final Cache cache;
    private final String password;

    private DiskCacheStore(Builder builder) {
        this.cache = new Cache(new File(builder.directory), MAX_SIZE);
        this.password = builder.password;
    }

    public static Builder newBuilder(String directory) {
        return new Builder(directory);
    }

    public Cache getCache() {
        return cache;
    }

    public static class Builder {
        private final String directory;
        private String password;

        Builder(String directory) {
            this.directory = directory;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public DiskCacheStore build() {
            return new DiskCacheStore(this);
        }
    }
}
