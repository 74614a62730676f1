package com.jr.frame.common.mvvm;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A list fragment with pull-to-refresh and load-more: a pull reloads the first page through the
 * view model's refreshData, reaching the end asks for the next page through loadMore, and each
 * page that arrives goes to appendData.
 */
public abstract class BaseMvvmRefreshFragment<V extends ViewDataBinding, VM extends BaseRefreshViewModel>
        extends BaseMvvmFragment<V, VM> {

    protected BaseQuickAdapter adapter;
    protected boolean isPageVisible;

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public boolean isRefreshEnabled() {
        return true;
    }

    /** The page a list starts from; the lists load from page 1 (refreshData resets to it). */
    public int getInitialPage() {
        return 1;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        adapter = createAdapter();
        super.onViewCreated(view, savedInstanceState);
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(layout -> viewModel.refreshData());
        observeRefresh(getViewLifecycleOwner(), viewModel, refreshLayout);
    }

    /** Load-more asks the view model for the next page; its refresh events end the layout's. */
    static void observeRefresh(LifecycleOwner owner, BaseRefreshViewModel viewModel, SmartRefreshLayout refreshLayout) {
        refreshLayout.setOnLoadMoreListener(layout -> viewModel.loadMore());
        BaseRefreshViewModel.UIChangeRefreshLiveData ui = viewModel.getUiChangeLiveData();
        ui.getFinishRefresh().observe(owner, v -> refreshLayout.finishRefresh());
        ui.getFinishLoadMore().observe(owner, v -> refreshLayout.finishLoadMore());
        ui.getShowNoMoreData().observe(owner, v -> refreshLayout.finishLoadMoreWithNoMoreData());
    }

    public void appendData(List<?> list, boolean hasNext) {
        showPage(adapter, getRefreshLayout(), viewModel.page, list, hasNext);
    }

    public void showRecords(List<?> list, boolean hasNext) {
        appendData(list, hasNext);
    }

    /**
     * The first page replaces the list, a later one is added after it.
     */
    @SuppressWarnings("unchecked")
    static void showPage(BaseQuickAdapter adapter, SmartRefreshLayout refreshLayout, int page, List<?> list,
                         boolean hasNext) {
        if (page == 1) {
            adapter.setList(list);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasNext);
        } else {
            adapter.addData(list);
            if (hasNext) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
