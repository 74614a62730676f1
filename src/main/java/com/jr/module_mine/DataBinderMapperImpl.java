/*
 * Maps the one bound layout of the module, item_mine_game, both ways: layout id to binding, tag to
 * layout id, and BR id to name. Every other input gives null or 0.
 */
package com.jr.module_mine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jr.module_mine.databinding.ItemMineGameBinding;

/** This module's layouts that have a binding, and the binding each gets. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layoutId == R.layout.item_mine_game ? new ItemMineGameBinding(view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view is bound, and a null or empty array returns null before views[0] is
        // read.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // The tag must match exactly; any other tag, null included, gives 0.
        return "layout/item_mine_game_0".equals(tag) ? R.layout.item_mine_game : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : id == BR.item ? "item" : null;
    }
}
