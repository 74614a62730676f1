package com.weltazo.mengplus.common.callback;

import io.reactivex.disposables.Disposable;

/**
 * Told when a request starts and when it is over.
 */
public interface RequestCallback {
    void onStart(Disposable disposable);

    void onFinish(Disposable disposable);
}
