package com.jr.frame.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tab and list fragments: binds the layout (when it has a binding) with the view
 * model, injects ARouter fields, registers with EventBus when the fragment has Subscribe methods,
 * then runs initView, initAdapters, observeViewModel and the listeners' hook. The first load runs
 * at once, or, for a lazy fragment, when it first becomes visible. The hooks go by two names in
 * the fragments (initData / loadData, bindClickListeners / addListeners, getBindingVariableId /
 * getContainerId); each pair is one hook, and viewModel / mViewModel are one view model. The mine
 * module's fragments name them again: initView(), initObserver / initViewObservable / observeData,
 * initListener, initVariableId, isLazyLoadEnabled, and loadData(Boolean) / onVisibleChanged /
 * onVisibilityChanged for each time the fragment is shown.
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    protected V binding;
    protected VM viewModel;
    protected VM mViewModel;
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding != null ? binding.getRoot() : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ARouter.getInstance().inject(this);
        if (BaseMvvmActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewModelProvider.Factory factory = getViewModelFactory();
        viewModel = factory == null ? new ViewModelProvider(this).get(getViewModelClass())
                : new ViewModelProvider(this, factory).get(getViewModelClass());
        mViewModel = viewModel;
        if (binding != null) {
            binding.setVariable(getBindingVariableId(), viewModel);
            binding.setLifecycleOwner(getViewLifecycleOwner());
        }
        initView(view);
        initAdapters();
        observeViewModel();
        bindClickListeners();
        if (!isLazyLoad()) {
            loaded = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    private void onVisible() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
            initData();
        }
        onUserVisibleChanged(true);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract Class<VM> getViewModelClass();

    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public int getContainerId() {
        return initVariableId();
    }

    public int initVariableId() {
        return 0;
    }

    public int getBindingVariableId() {
        return getContainerId();
    }

    public void initView(View view) {
        initView();
    }

    public void initView() {
    }

    public int getErrorLayoutId() {
        return 0;
    }

    public void initAdapters() {
    }

    public void observeViewModel() {
        initObserver();
    }

    public void initObserver() {
        initViewObservable();
    }

    public void initViewObservable() {
        observeData();
    }

    public void observeData() {
    }

    public void addListeners() {
        initListeners();
    }

    public void initListeners() {
        initListener();
    }

    public void initListener() {
    }

    public void bindClickListeners() {
        addListeners();
    }

    public void loadData() {
    }

    public void initData() {
        loadData();
    }

    public boolean isLazyLoad() {
        return isLazyLoadEnabled();
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void onLazyLoad() {
    }

    public void onUserVisibleChanged(Boolean isVisible) {
        loadData(isVisible);
    }

    public void loadData(Boolean isVisible) {
        onVisibleChanged(isVisible);
    }

    public void onVisibleChanged(Boolean isVisible) {
        onVisibilityChanged(isVisible);
    }

    public void onVisibilityChanged(Boolean isVisible) {
    }
}
