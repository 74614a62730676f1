/*
 * OkHttp interceptor that passes each request on unchanged and returns the resulting response.
 */
package com.weltazo.mengplus.manager.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
