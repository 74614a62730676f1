/*
 * Checks connectivity before each request and throws an IOException instead of going on when no
 * active network is connected; HttpConfig adds it ahead of the other interceptors.
 */
package com.yj.mcsdk.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yj.mcsdk.core.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once when the device has no connected network.
 */
public class NetworkChecker implements Interceptor {

    private boolean isAvailable() {
        Context context = AppContext.getContext();
        // With no context to ask, the check passes and the request goes ahead.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isAvailable()) {
            // This reaches callers like any send failure: HttpCallBase.execute returns null, and
            // the callback variant calls onException.
            throw new IOException("网络不可用");
        }
        return chain.proceed(chain.request());
    }
}
