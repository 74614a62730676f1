/*
 * Logs each request through Log.d as a "-->" line with method and URL, then a "<--" line with
 * status, URL and elapsed milliseconds, or a failure line; when disabled it only passes the
 * request on.
 */
package com.yj.mcsdk.http.interceptor.impl;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method and URL) and its answer (status and time) under a tag, when enabled.
 */
public class LogInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public LogInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        // Timed around proceed, so the figure covers every later interceptor and the network round
        // trip.
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + " ms)");
            return response;
        } catch (IOException e) {
            Log.d(tag, "<-- failed " + request.url() + ": " + e);
            // Rethrown so the caller still sees the failure; logging does not swallow it.
            throw e;
        }
    }
}
