package com.yj.mcsdk.http;

import com.yj.mcsdk.http.callback.HttpCallBase;
import com.yj.mcsdk.http.download.DownloadRequest;
import com.yj.mcsdk.util.Logger2;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client, handing on to OkHttp: POSTs of a text or multipart body with query
 * parameters and a tag, sent synchronously or with a callback; file downloads with progress;
 * requests are cancelled by their tag. setConfig applies the SDK's settings (HttpConfig).
 */
public class HttpClient {
    private static HttpConfig config = HttpConfig.newBuilder().build();
    private static OkHttpClient client = config.newClient();

    public static synchronized void setConfig(HttpConfig httpConfig) {
        config = httpConfig;
        client = httpConfig.newClient();
    }

    public static HttpCallBase.RequestBuilder post(String url) {
        return new HttpCallBase.RequestBuilder(client, config, url);
    }

    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Writes a value to the SDK's HTTP log.
     */
    public static void log(Object value) {
        Logger2.debug(String.valueOf(value));
    }

    /**
     * The response cache (HttpConfig.cacheStore).
     */
    public static class Cache {

        /**
         * Drops the cached response of a URL, so that the next request fetches it again.
         */
        public static void remove(String url) {
            okhttp3.Cache cache = client.cache();
            if (cache == null) {
                return;
            }
            try {
                for (Iterator<String> urls = cache.urls(); urls.hasNext(); ) {
                    if (urls.next().equals(url)) {
                        urls.remove();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Download {

        public static DownloadRequest.Builder request(String url) {
            return new DownloadRequest.Builder(client, url);
        }
    }
}
