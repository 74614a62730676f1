/*
 * Base RxJava observer that turns a request's outcome into UI state on a view model. onSubscribe
 * can open a loading dialog. onError maps the failure through ExceptionHandler and then picks an
 * error view, a toast or a refresh event. onComplete clears the loading views and marks the first
 * load done. The constructor used sets the mode: no view model, a view model with isloading set,
 * or a view model with showDialog. onNext is left to subclasses.
 */
package com.jr.frame.common.mvvm;

import com.jr.frame.api.util.ApiException2;
import com.jr.frame.api.util.ExceptionHandler;
import com.jr.frame.common.activity.Router;
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;
import com.jr.utils.ToastUtil;
import com.jr.utils.sp.SPUtils;
import com.zaltavia.module_push.PushManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Null when built with the no-argument constructor; then onError falls back to a toast or
     * re-login and onComplete does nothing.
     */
    private BaseViewModel viewModel;
    /**
     * Only the single-argument constructor sets this; it lets onError show full-page error views
     * while the view model is still on its first load.
     */
    private boolean isloading;
    private boolean showDialog;

    public BaseObserver() {

    }

    public BaseObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        isloading = true;
    }

    public BaseObserver(BaseViewModel viewModel, boolean showDialog) {
        this.showDialog = showDialog;
        this.viewModel = viewModel;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // Only observers built with showDialog true open the dialog here; onError and onComplete
        // close it again when a view model is set.
        if (showDialog) {
            viewModel.showLoadingDialog(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        ApiException2 apiException = ExceptionHandler.handle(e);

        if (viewModel != null) {
            if (showDialog) {
                ToastUtil.showToast(apiException.message);
            } else {
                // Example: a first load failing with code 1003 shows the network error page. A
                // later failure on a paged view model at page 1 ends the refresh and toasts; at
                // page 2 it fires the list's error event instead.
                if (viewModel.isFirstLoad && isloading) {
                    // 1002/1003/1006 are shown as network errors
                    if (apiException.code == 1006 || apiException.code == 1002 || apiException.code == 1003) {
                        viewModel.showNetworkErrorView(true);
                    } else {
                        viewModel.showErrorView(true);
                    }
                } else {
                    if (viewModel instanceof BaseRefreshViewModel) {
                        BaseRefreshViewModel viewModel2 = (BaseRefreshViewModel) viewModel;
                        if (viewModel2.page == 1) {
                            viewModel2.finishRefresh();
                            ToastUtil.showToast(apiException.message);
                        } else {
                            viewModel2.showError();
                        }
                    } else {
                        ToastUtil.showToast(apiException.message);
                    }
                }
            }
            // Runs on every error path that has a view model, so neither the dialog nor the
            // initial loading view stays up after a failure.
            viewModel.showLoadingDialog(false);
            viewModel.showInitLoadView(false);
        } else {
            // Code 401 clears the push token and the login_data_file preferences before opening
            // the login route; other codes only toast.
            if (apiException.code == 401) {
                PushManager.INSTANCE.clearToken();
                SPUtils.getInstance("login_data_file").clear();
                Router.navigate("/moduleLogin/main");
            } else {
                ToastUtil.showToast(apiException.message);
            }
        }

    }

    @Override
    public void onComplete() {
        if (viewModel != null) {

            viewModel.showLoadingDialog(false);
            viewModel.showInitLoadView(false);
            // isFirstLoad is cleared only on success, so after a failed first load the next error
            // still goes to the full-page error views.
            viewModel.isFirstLoad = false;
            if (viewModel instanceof BaseRefreshViewModel) {
                BaseRefreshViewModel viewModel2 = (BaseRefreshViewModel) viewModel;
                // Only a page-1 request ends the refresh here; this observer never calls
                // finishLoadMore.
                if (viewModel2.page == 1) {
                    viewModel2.finishRefresh();
                }
            }
        }
    }

}
