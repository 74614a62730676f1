package com.jr.frame.common.mvvm;

import android.view.View;

import androidx.databinding.ViewDataBinding;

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

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        adapter = createAdapter();
        super.onViewCreated(view, savedInstanceState);
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(layout -> viewModel.refreshData());
        refreshLayout.setOnLoadMoreListener(layout -> viewModel.loadMore());
        BaseRefreshViewModel.UIChangeRefreshLiveData ui = viewModel.getUiChangeLiveData();
        ui.getFinishRefresh().observe(getViewLifecycleOwner(), v -> refreshLayout.finishRefresh());
        ui.getFinishLoadMore().observe(getViewLifecycleOwner(), v -> refreshLayout.finishLoadMore());
        ui.getShowNoMoreData().observe(getViewLifecycleOwner(), v -> refreshLayout.finishLoadMoreWithNoMoreData());
    }

    /**
     * The first page replaces the list, a later one is added after it.
     */
    @SuppressWarnings("unchecked")
    public void appendData(List<?> list, boolean hasNext) {
        if (viewModel.page == 1) {
            adapter.setList(list);
            getRefreshLayout().finishRefresh();
            getRefreshLayout().setNoMoreData(!hasNext);
        } else {
            adapter.addData(list);
            if (hasNext) {
                getRefreshLayout().finishLoadMore();
            } else {
                getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
        }
    }
}
