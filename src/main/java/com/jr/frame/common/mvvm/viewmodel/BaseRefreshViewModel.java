/*
 * Keeps a paged list's current page, its observable items, its state flags and its one-shot UI
 * events. refreshData and loadMore only change page numbers: to 1, or to page + 1 through
 * defaultPage. Firing the request is left to subclasses, and BaseObserver reads page to choose
 * between finishRefresh and showError. The event holder exists only once the view calls
 * getUiChangeLiveData; until then every notify method does nothing.
 */
package com.jr.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.a.BaseRepository;

/**
 * 带分页、刷新/加载更多结束事件和状态提示事件的ViewModel基类
 */
public abstract class BaseRefreshViewModel<T, M extends BaseRepository> extends BaseViewModel<M> {

    /**
     * Stays null until getUiChangeLiveData is first called; each notify method checks for this.
     */
    protected UIChangeRefreshLiveData uiChangeLiveData;

    //数据
    public ObservableArrayList<T> items = new ObservableArrayList<>();
    public ObservableField<Boolean> isRefreshing = new ObservableField<>();
    public ObservableField<Boolean> isEmptyEnabled = new ObservableField<>();
    public ObservableField<Boolean> isContentEnabled = new ObservableField<>();
    public ObservableField<Boolean> isErrorEnabled = new ObservableField<>();

    //初始页码
    public int page = 1;
    //恢复时使用的页码
    public int defaultPage = 1;
    //每页请求的数量
    public int pageSize = 10;

    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
        // These are virtual calls made during construction, so an override runs before the
        // subclass's own field initializers have run.
        isEmptyEnabled.set(isEmptyByDefault());
        isContentEnabled.set(isContentByDefault());
        isErrorEnabled.set(isErrorByDefault());
    }

    public UIChangeRefreshLiveData getUiChangeLiveData() {
        if (uiChangeLiveData == null) {
            uiChangeLiveData = new UIChangeRefreshLiveData();
        }
        return uiChangeLiveData;
    }

    public void finishRefresh() {
        if (uiChangeLiveData != null) {
            uiChangeLiveData.getFinishRefresh().call();
        }
    }

    public void finishLoadMore() {
        if (uiChangeLiveData != null) {
            uiChangeLiveData.getFinishLoadMore().call();
        }
    }

    public void showEmpty() {
        if (uiChangeLiveData != null) {
            uiChangeLiveData.getShowEmpty().call();
        }
    }

    public void showError() {
        if (uiChangeLiveData != null) {
            uiChangeLiveData.getShowError().call();
        }
    }

    public void showNoMoreData() {
        if (uiChangeLiveData != null) {
            uiChangeLiveData.getShowNoMoreData().call();
        }
    }


    public ObservableArrayList<T> getItems() {
        return items;
    }

    /**
     * 重置页码
     */
    public void resetPage() {
        // Leaves defaultPage alone, so a later restorePage returns to the last load-more page.
        page = 1;
    }

    /**
     * 恢复页码
     */
    public void restorePage() {
        page = defaultPage;
    }

    /**
     * 刷新：回到第一页，子类在 resetPage 中请求
     */
    public void refreshData() {
        resetPage();
    }

    /**
     * 加载更多：恢复页码设为下一页，子类在 restorePage 中请求
     */
    public void loadMore() {
        // Example: with page 2, defaultPage becomes 3 and restorePage sets page to 3. Later
        // restorePage calls keep returning to 3 until loadMore runs again.
        defaultPage = page + 1;
        restorePage();
    }

    /**
     * 默认是否没数据
     */
    public boolean isEmptyByDefault() {
        return false;
    }

    public boolean isContentByDefault() {
        return true;
    }

    public boolean isErrorByDefault() {
        return false;
    }

    /**
     * Extends SingleLiveEvent but here serves as a holder for five Void events; as an inner class
     * it reaches the outer createLiveData.
     */
    public final class UIChangeRefreshLiveData extends SingleLiveEvent {
        private SingleLiveEvent<Void> finishRefresh;
        private SingleLiveEvent<Void> finishLoadMore;
        private SingleLiveEvent<Void> showEmpty;
        private SingleLiveEvent<Void> showError;
        private SingleLiveEvent<Void> showNoMoreData;

        public SingleLiveEvent<Void> getFinishRefresh() {
            // The result of createLiveData is stored back into the field, so whatever it returns
            // is what the next call passes in.
            return finishRefresh = BaseRefreshViewModel.this.createLiveData(finishRefresh);
        }

        public SingleLiveEvent<Void> getFinishLoadMore() {
            return finishLoadMore = BaseRefreshViewModel.this.createLiveData(finishLoadMore);
        }

        public SingleLiveEvent<Void> getShowEmpty() {
            return showEmpty = BaseRefreshViewModel.this.createLiveData(showEmpty);
        }

        public SingleLiveEvent<Void> getShowError() {
            return showError = BaseRefreshViewModel.this.createLiveData(showError);
        }

        public SingleLiveEvent<Void> getShowNoMoreData() {
            return showNoMoreData = BaseRefreshViewModel.this.createLiveData(showNoMoreData);
        }
    }

}
