package com.yj.mcsdk.result;

/**
 * Receives the results that come back to an SDK screen (BaseActivity2.registerResultCallback).
 */
public interface ActivityResultCallback<T> {
    void onResult(T result);
}
