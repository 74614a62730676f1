package com.jr.frame.common.mvvm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jr.frame.common.R;
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A list screen with pull-to-refresh and load-more, and an optional title bar above its layout.
 * A pull runs loadData, reaching the end asks the view model for the next page, and each page
 * that arrives goes to setListData. Clicks on the title bar's and the page's buttons go to
 * onClick.
 */
public abstract class BaseMvvmRefreshActivity<V extends ViewDataBinding, VM extends BaseRefreshViewModel>
        extends BaseMvvmActivity<V, VM> implements View.OnClickListener {

    private static final int[] BUTTONS = {R.id.btnBack, R.id.btnSearch, R.id.btnDel, R.id.tvGoClassfy, R.id.btnCollect};

    /** The list's adapter, by either of its names. */
    protected BaseQuickAdapter adapter, mAdapter;

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public int getTitleLayoutId() {
        return 0;
    }

    public int getPageId() {
        return getStatusLayoutId();
    }

    public int getStatusLayoutId() {
        return getVariableId();
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isImmersiveEnabled() {
        return false;
    }

    public boolean hasExtras() {
        return getIntent().getExtras() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adapter = mAdapter = createAdapter();
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setContentView(int layoutResID) {
        binding = (V) DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        View content = binding != null ? binding.getRoot() : getLayoutInflater().inflate(layoutResID, null);
        if (binding != null) {
            binding.setVariable(getPageId(), viewModel);
            binding.setLifecycleOwner(this);
        }
        if (getTitleLayoutId() != 0) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(getTitleLayoutId(), page, true);
            page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            content = page;
        }
        super.setContentView(content);
    }

    @Override
    public void initListeners() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> loadData());
            BaseMvvmRefreshFragment.observeRefresh(this, viewModel, refreshLayout);
        }
        for (int id : BUTTONS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        setListeners();
    }

    public void setListeners() {
        bindListeners();
    }

    public void bindListeners() {
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        onClick2(view);
    }

    public void onClick2(View view) {
    }

    public void setRefreshing(boolean refreshing) {
        viewModel.isRefreshing.set(refreshing);
    }

    public void goBack() {
        finish();
    }

    /**
     * The first page replaces the list, a later one is added after it; without a refresh layout
     * there is only the first page.
     */
    @SuppressWarnings("unchecked")
    public void setListData(List<?> list, boolean hasNext) {
        if (getRefreshLayout() == null) {
            adapter.setList(list);
        } else {
            BaseMvvmRefreshFragment.showPage(adapter, getRefreshLayout(), viewModel.page, list, hasNext);
        }
        setRefreshing(false);
    }
}
