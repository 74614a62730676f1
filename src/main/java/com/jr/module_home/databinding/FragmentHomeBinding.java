/*
 * Stores a HomeViewModel given through setVariable with BR.viewModel and returns true; other ids
 * return false. It finds no views and renders nothing.
 */
package com.jr.module_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.mvvm.viewmodel.HomeViewModel;

/** Binding of layout fragment_home. */
public class FragmentHomeBinding extends ViewDataBinding {
    protected HomeViewModel mViewModel;

    public FragmentHomeBinding(View root) {
        super(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            mViewModel = (HomeViewModel) value;
            return true;
        }
        return false;
    }
}
