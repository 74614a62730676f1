/*
 * Request subscriptions reach the view model through accept, which it implements as an RxJava
 * Consumer<Disposable>, so callers pass the view model itself to doOnSubscribe. State events are
 * created on first use: each show* method creates its event and then posts the flag. onCleared
 * runs in a fixed order: the subclass hook onDestroy first, then disposal of the collected
 * subscriptions, then release of the model.
 */
package com.jr.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.a.BaseRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Holds the model and every request subscribed through doOnSubscribe(this); both are released when
 * the view model is cleared. The show* events tell the screen which state view to show.
 */
public class BaseViewModel<M extends BaseRepository> extends AndroidViewModel implements Consumer<Disposable> {

    /**
     * model and mModel hold the same instance from the constructor; onCleared releases only model,
     * so reassigning mModel alone leaves it unreleased.
     */
    protected M model;
    protected M mModel;
    public boolean isFirstLoad = true;
    /**
     * clear() disposes every added Disposable but leaves the container usable, unlike dispose().
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * All four events start null; only loadingEvent has a getter, so the others exist only after
     * their show* method has run once.
     */
    private SingleLiveEvent<Boolean> loadingEvent, networkErrorEvent, errorEvent, initLoadEvent;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
        this.mModel = model;
    }

    @Override
    public void accept(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Does not store what it creates: getOrCreateEvent(null) called twice returns two different
     * events, so callers must assign the result back to their field.
     */
    public <T> SingleLiveEvent<T> getOrCreateEvent(SingleLiveEvent<T> event) {
        return event == null ? new SingleLiveEvent<>() : event;
    }

    public <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> event) {
        return getOrCreateEvent(event);
    }

    public SingleLiveEvent<Boolean> getLoadingEvent() {
        // The assignment keeps the first instance, so an observer obtained here and later
        // showLoadingDialog posts share one event.
        return loadingEvent = getOrCreateEvent(loadingEvent);
    }

    public void showLoadingDialog(boolean show) {
        getLoadingEvent().postValue(show);
    }

    public void showNetworkErrorView(boolean show) {
        networkErrorEvent = getOrCreateEvent(networkErrorEvent);
        networkErrorEvent.postValue(show);
    }

    public void showErrorView(boolean show) {
        errorEvent = getOrCreateEvent(errorEvent);
        errorEvent.postValue(show);
    }

    public void showInitLoadView(boolean show) {
        initLoadEvent = getOrCreateEvent(initLoadEvent);
        initLoadEvent.postValue(show);
    }

    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The subclass hook runs before the subscriptions are disposed, so its cleanup still sees
        // them live.
        onDestroy();
        disposables.clear();
        // Null-guarded because a subclass may have been constructed with no model.
        if (model != null) {
            model.release();
        }
    }
}
