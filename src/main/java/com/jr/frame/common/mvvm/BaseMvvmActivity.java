/*
 * Subclasses name their view model class and their layout. onCreate builds the view model before
 * the layout is set, so it exists when the hooks run. The view model's loading event drives one
 * lazily built progress dialog: true shows it, anything else hides it, and onDestroy hides it too.
 */
package com.jr.frame.common.mvvm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of every screen: injects ARouter fields, registers with EventBus when the screen has
 * Subscribe methods, makes the view model, sets the layout and runs the hooks in order:
 * initView, observeViewModel, initSdks, initListeners, initData. The hooks go by two names in
 * the screens (getLayoutRes / getLayoutId, createViewModelFactory / getViewModelFactory,
 * observeData / observeViewModel); each pair is one hook.
 */
public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {

    protected V binding;
    protected VM viewModel;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // EventBus throws when asked to register an object without Subscribe methods, so only
        // screens that have them register. The isRegistered check avoids a second registration.
        if (hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The provider keeps one view model per activity across configuration changes. The default
        // factory calls the class's no-argument constructor, so a view model that needs arguments
        // must come with its own factory.
        viewModel = new ViewModelProvider(this, getViewModelFactory()).get(getViewModelClass());
        // Null and false both hide the dialog, since only Boolean.TRUE shows it.
        viewModel.getLoadingEvent().observe(this, show -> {
            if (Boolean.TRUE.equals(show)) {
                onAuthStart();
            } else {
                onAuthFailed();
            }
        });
        setStatusBar();
        // The layout is set after the view model exists and before initView, so initView can find
        // its views.
        setContentView(getLayoutId());
        checkPrivacyPolicy();
        initView();
        observeViewModel();
        initSdks();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // activity.
        onAuthFailed();
        super.onDestroy();
    }

    /** Whether target has methods EventBus calls, so it must register. */
    static boolean hasSubscriber(Object target) {
        // getMethods sees only public methods, inherited ones included, so a private or protected
        // Subscribe method is not found.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public abstract Class<VM> getViewModelClass();

    public int getLayoutRes() {
        return 0;
    }

    /**
     * Overriding either getLayoutId or getLayoutRes sets the layout; when neither is overridden,
     * the id stays 0.
     */
    public int getLayoutId() {
        return getLayoutRes();
    }

    public ViewModelProvider.Factory createViewModelFactory() {
        return new ViewModelProvider.NewInstanceFactory();
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return createViewModelFactory();
    }

    public void observeData() {
    }

    public void observeViewModel() {
        observeData();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initSdks() {
    }

    public void initListeners() {
    }

    public void setStatusBar() {
    }

    public void checkPrivacyPolicy() {
    }

    public int getVariableId() {
        return 0;
    }

    public boolean enableNetView() {
        return false;
    }

    public boolean enableToolbar() {
        return false;
    }

    public int getToolbarId() {
        return 0;
    }

    public boolean isNavigationHidden() {
        return false;
    }

    public int getTitleResId() {
        return 0;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return isSwipeBackEnabled();
    }

    public Context getContext() {
        return this;
    }

    public void onAuthStart() {
        // The dialog is built on first use and reused; later calls only show it again.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    public void onAuthFailed() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
