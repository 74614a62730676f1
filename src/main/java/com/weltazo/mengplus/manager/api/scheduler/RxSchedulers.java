/*
 * Supplies one shared transformer that subscribes upstream on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.weltazo.mengplus.manager.api.scheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {


    /**
     * Stateless, so one raw instance serves every element type through an unchecked cast.
     */
    final static ObservableTransformer transformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(@NonNull Observable upstream) {
            // Callbacks downstream of compose run on the main thread, and upstream work stays on
            // IO.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * 切换线程
     */
    @SuppressWarnings("unchecked")
    static <T> ObservableTransformer<T, T> getTransformer() {
        return (ObservableTransformer<T, T>) transformer;
    }

    /**
     * 默认线程转换器
     */
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return (ObservableTransformer<T, T>) getTransformer();
    }
}
