/*
 * Finds no views and draws nothing. setVariable takes only BR.viewModel, stores it as a
 * SearchViewModel and returns true; any other id returns false.
 */
package com.jr.module_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.mvvm.viewmodel.SearchViewModel;

/** Binding of layout activity_search. */
public class ActivitySearchBinding extends ViewDataBinding {
    protected SearchViewModel mViewModel;

    public ActivitySearchBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            mViewModel = (SearchViewModel) value;
            return true;
        }
        return false;
    }
}
