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

    private static final int[] BUTTONS = {R.id.btnBack, R.id.btnSearch, R.id.btnDel, R.id.tvGoClassfy};

    protected BaseQuickAdapter adapter;

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public int getTitleLayoutId() {
        return 0;
    }

    public int getPageId() {
        return getVariableId();
    }

    public boolean hasExtras() {
        return getIntent().getExtras() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adapter = createAdapter();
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
        refreshLayout.setOnRefreshListener(layout -> loadData());
        BaseMvvmRefreshFragment.observeRefresh(this, viewModel, refreshLayout);
        for (int id : BUTTONS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        setListeners();
    }

    public void setListeners() {
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    @Override
    public void onClick(View view) {
    }

    public void setRefreshing(boolean refreshing) {
        viewModel.isRefreshing.set(refreshing);
    }

    public void goBack() {
        finish();
    }

    /**
     * The first page replaces the list, a later one is added after it.
     */
    public void setListData(List<?> list, boolean hasNext) {
        BaseMvvmRefreshFragment.showPage(adapter, getRefreshLayout(), viewModel.page, list, hasNext);
        setRefreshing(false);
    }
}
