/*
 * Supplies RxJava transformers that run work on the io scheduler, deliver results on the Android
 * main thread and check the code of each RespDTO item. The result checks map every item through
 * ResultCheckFunction. For any code other than 200, it shows the message as a toast and throws
 * ApiException2, and errors then reach subscribers unchanged. bindUntilDestroy ends a stream at
 * the provider's destroy event.
 */
package com.jr.frame.api.util;

import com.jr.frame.api.dto.RespDTO;
import com.jr.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    public static <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilDestroy(@NonNull com.trello.rxlifecycle3.LifecycleProvider context) {
        // A null provider fails here with IllegalArgumentException, despite the NonNull
        // annotation.
        if (context == null) {
            throw new IllegalArgumentException("context not the LifecycleProvider type");
        }
        return context.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY);
    }

    public static SingleTransformer ioMainTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                // Upstream work runs on io threads, while downstream callbacks arrive on the main
                // thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static SingleTransformer resultTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                // The error is replaced with a Single.error carrying the same throwable, so
                // failures pass downstream as they were.
                return upstream
                        .map(new ResultCheckFunction())
                        .onErrorResumeNext(throwable -> Single.error((Throwable) throwable));
            }
        };
    }

    /**
     * Unlike the Single version, this one also moves disposal of the upstream onto io threads.
     */
    private static ObservableSource applyIoMainSingle(Observable single) {
        return single.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T,T> singleIoMain() {
        return single -> applyIoMainSingle(single);
    }

    private static ObservableSource applyResultSingle(Observable single) {
        return single
                .map(new ResultCheckFunction())
                .onErrorResumeNext(new ErrorHandlingFunction());
    }

    public static <T> ObservableTransformer<T,T> singleResult() {
        return single -> applyResultSingle(single);
    }

    private static class ResultCheckFunction implements Function<Object, Object> {
        @Override
        public Object apply(Object o) {
            RespDTO func = (RespDTO) o;
            // With code 200 the item is returned unchanged. With code 500, the msg is toasted and
            // ApiException2(500, msg) ends the stream through onError. An item that is not a
            // RespDTO fails the cast with ClassCastException.
            if (func.code != 200) {
                ToastUtil.showToast(func.msg);
                throw new ApiException2((func).code,(func).msg);
            }
            return o;
        }
    }

    /**
     * Wraps the incoming throwable in Observable.error, so onErrorResumeNext re-emits the original
     * error.
     */
    private static class ErrorHandlingFunction<T> implements Function {
        @Override
        public Object apply(Object o) throws Exception {
            return errorToObservable((Throwable) o);
        }

        public Observable<T> errorToObservable(Throwable throwable) {
            return Observable.error(throwable);
        }
    }
}
