/*
 * Contract a screen implements so shared code can toggle loading, empty, error and refreshing
 * states, hide the keyboard and run setup.
 */
package com.jr.frame.common.mvvm.b;

import android.content.Context;

public interface UiView {

    void showLoading(boolean showLoading);

    void showEmptyState(boolean showEmptyState);

    void showErrorState(boolean showErrorState);

    void showRefreshing(boolean showRefreshing);

    void dismissLoading();

    void hideKeyboard();

    Context getContext();

    void initData();

    void initView();
}
