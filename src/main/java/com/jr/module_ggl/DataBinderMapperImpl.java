/*
 * Maps the scratch card module's one bound layout, ggl_fragment, to GglFragmentBinding, by layout
 * id or by its root tag; any other id or tag gets null or 0. No binding variable ids are named, so
 * convertBrIdToString gives null for any id.
 */
package com.jr.module_ggl;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jr.module_ggl.databinding.GglFragmentBinding;

/** This module's layouts that have a binding, and the binding each gets. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layoutId == R.layout.ggl_fragment ? new GglFragmentBinding(view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty views yield null; otherwise only the first root view is bound.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/ggl_fragment_0".equals(tag) ? R.layout.ggl_fragment : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
