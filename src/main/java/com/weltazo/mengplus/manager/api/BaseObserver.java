/*
 * Adapts an RxJava Observer to a request callback: onSubscribe keeps the Disposable and reports
 * onStart, while completion, error or an explicit dispose report onFinish with that same
 * Disposable. Subclasses get each item through onSuccess and a final onDone, which receives the
 * error on failure and no arguments on completion.
 */
package com.weltazo.mengplus.manager.api;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.weltazo.mengplus.common.callback.RequestCallback;

/**
 * 返回结果基础类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private Disposable pendingDisposable;
    private Disposable disposable;

    private boolean hasEmitted = false;
    private RequestCallback callback;

    public BaseObserver(@NonNull RequestCallback callback){
        this.callback = callback;
    }


    public void onResult(T t){

    }


    public boolean isEnabled(){
        return false;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // A null disposable leaves the field unset, so later onFinish reports and dispose() are
        // skipped.
        if(disposable!=null){
            this.disposable = disposable;
            if(callback!=null){
                callback.onStart(disposable);
            }
        }
    }

    /**
     * Reports onFinish only when this call actually disposes, so a second call or an already
     * disposed stream does nothing.
     */
    public void dispose(){
        if(disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
            if(callback!=null){
                callback.onFinish(disposable);
            }
        }
    }



    @Override
    public void onComplete() {
        // onDone runs before onFinish here, while onError reports onFinish first.
        onDone();
        if(callback!=null && disposable!=null){
            callback.onFinish(disposable);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // Exceptions from onSuccess stop the stream and are passed to onError.
        try {
            hasEmitted = true;
            onSuccess(t);
        } catch (Exception e) {
            // Disposing first stops further items, then the failure takes the normal error path,
            // which also calls onFinish.
            if(disposable!=null){
                disposable.dispose();
            }
            onError(e);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {
            ExceptionHandler.handleException(e);
            if(callback!=null && disposable!=null){
                callback.onFinish(disposable);
            }
            onDone(e);
        } catch (Exception e1) {

        }
    }




    protected abstract void onSuccess(@NonNull T t);

    protected abstract void onDone(Object... objects);
    /**
     * 资源释放
     */
    private void disposePending() {
        if (pendingDisposable != null) {
            if(callback!=null){
                callback.onFinish(pendingDisposable);
            }
        }
    }

    public String getTag() {
        return "";
    }


}
