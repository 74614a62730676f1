/*
 * Collects HTTP settings in a Builder and turns them into an OkHttp client on demand. HttpConfig
 * keeps a reference to its Builder rather than copying its values, so the getters and newClient()
 * read the builder's current fields. newClient() applies the timeouts, then the optional cache,
 * cookie jar and network check, then the added interceptors in the order they were added.
 */
package com.yj.mcsdk.http;

import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.http.cache.disk.DiskCacheStore;
import com.yj.mcsdk.http.cookie.CookieStorage;
import com.yj.mcsdk.http.network.NetworkChecker;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * HttpClient's settings: the threads that send and answer, the body charset, timeouts, the response
 * cache, cookies, the network check and the interceptors. newClient() makes the OkHttp client.
 */
public class HttpConfig {
    /**
     * Shared, not copied: Builder setters called after build() change what this config reports and
     * what the next newClient() builds.
     */
    private final Builder builder;

    private HttpConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Executor getWorkExecutor() {
        return builder.workExecutor;
    }

    public Executor getMainExecutor() {
        return builder.mainExecutor;
    }

    public Charset getCharset() {
        return builder.charset;
    }

    /**
     * Builds a fresh OkHttpClient on each call, and HttpClient.setConfig calls it once per config.
     * The network check is added before the other interceptors, so as the outermost application
     * interceptor it fails an offline request before any of them runs.
     */
    OkHttpClient newClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        if (builder.cacheStore != null) {
            client.cache(builder.cacheStore.getCache());
        }
        if (builder.cookieStore != null) {
            client.cookieJar(builder.cookieStore);
        }
        if (builder.network != null) {
            client.addInterceptor(builder.network);
        }
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        return client.build();
    }

    public static class Builder {
        /**
         * These defaults are read from NetConfig once, when the Builder is constructed.
         */
        private Executor workExecutor = NetConfig.getWorkExecutor();
        private Executor mainExecutor = NetConfig.getMainExecutor();
        private Charset charset = Charset.forName("UTF-8");
        /**
         * Timeouts are kept in milliseconds; connectTimeout(15, TimeUnit.SECONDS) stores 15000.
         */
        private long connectTimeout = 10000;
        private long readTimeout = 10000;
        /**
         * The cache, cookie store and network check are optional; newClient() skips any left null.
         */
        private DiskCacheStore cacheStore;
        private CookieStorage cookieStore;
        private NetworkChecker network;
        /**
         * Interceptors are kept in call order, and one added twice is added to the client twice.
         */
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder workExecutor(Executor executor) {
            this.workExecutor = executor;
            return this;
        }

        public Builder mainExecutor(Executor executor) {
            this.mainExecutor = executor;
            return this;
        }

        public Builder charset(Charset charset) {
            this.charset = charset;
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder cacheStore(DiskCacheStore store) {
            this.cacheStore = store;
            return this;
        }

        public Builder cookieStore(CookieStorage store) {
            this.cookieStore = store;
            return this;
        }

        public Builder network(NetworkChecker checker) {
            this.network = checker;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
