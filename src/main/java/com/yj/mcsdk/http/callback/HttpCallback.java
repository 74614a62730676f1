package com.yj.mcsdk.http.callback;

/**
 * The answer of an asynchronous request, on the main thread: the response, or the exception
 * that stopped the request (ignored unless overridden).
 */
public abstract class HttpCallback<T> {

    public abstract void onResponse(HttpResponse<T, T> response);

    public void onException(Exception e) {
    }
}
