/*
 * Maps the home module's ten bound layouts to their binding classes both ways the data binding
 * runtime asks: from a layout id to a new binding over a view, and from a root view's tag to the
 * layout id. It also names the binding variable ids from BR. An unknown id or tag yields null or
 * 0.
 */
package com.jr.module_home;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jr.module_home.databinding.ActivitySearchBinding;
import com.jr.module_home.databinding.ActivityMenuDetailsBinding;
import com.jr.module_home.databinding.HeaderMenuDetailsBinding;
import com.jr.module_home.databinding.ItemClassfyStoneBinding;
import com.jr.module_home.databinding.ItemClassfyStepBinding;
import com.jr.module_home.databinding.ItemCommentBinding;
import com.jr.module_home.databinding.FragmentClassifyBinding;
import com.jr.module_home.databinding.FragmentHomeBinding;
import com.jr.module_home.databinding.ItemClassfyMenuBinding;
import com.jr.module_home.databinding.ItemViewContentBinding;

/** This module's layouts that have a binding, and the binding each gets. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each layout id gets its own binding class built over the given root view; resource ids
        // differ, so branch order does not matter.
        if (layoutId == R.layout.activity_search) {
            return new ActivitySearchBinding(view);
        } else if (layoutId == R.layout.fragment_home) {
            return new FragmentHomeBinding(view);
        } else if (layoutId == R.layout.fragment_classify) {
            return new FragmentClassifyBinding(view);
        } else if (layoutId == R.layout.item_classfy_menu) {
            return new ItemClassfyMenuBinding(view);
        } else if (layoutId == R.layout.item_view_content) {
            return new ItemViewContentBinding(view);
        } else if (layoutId == R.layout.activity_menu_details) {
            return new ActivityMenuDetailsBinding(view);
        } else if (layoutId == R.layout.header_menu_details) {
            return new HeaderMenuDetailsBinding(view);
        } else if (layoutId == R.layout.item_classfy_stone) {
            return new ItemClassfyStoneBinding(view);
        } else if (layoutId == R.layout.item_classfy_step) {
            return new ItemClassfyStepBinding(view);
        } else if (layoutId == R.layout.item_comment) {
            return new ItemCommentBinding(view);
        }
        // Null means this module has no binding for that layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first root of a multi-root layout is bound; null or empty input gives null.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag becomes the empty string, since switching on a null String throws; it then
        // falls to the default.
        switch (tag == null ? "" : tag) {
            // Tags have the form layout/name_0, as set on a layout's root view; any other suffix
            // returns 0.
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_classify_0":
                return R.layout.fragment_classify;
            case "layout/item_classfy_menu_0":
                return R.layout.item_classfy_menu;
            case "layout/item_view_content_0":
                return R.layout.item_view_content;
            case "layout/activity_menu_details_0":
                return R.layout.activity_menu_details;
            case "layout/header_menu_details_0":
                return R.layout.header_menu_details;
            case "layout/item_classfy_stone_0":
                return R.layout.item_classfy_stone;
            case "layout/item_classfy_step_0":
                return R.layout.item_classfy_step;
            case "layout/item_comment_0":
                return R.layout.item_comment;
            default:
                // 0 means no layout for that tag.
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // VIEW_MODEL shares viewModel's value, so it is named viewModel here; an id not in BR
        // returns null.
        switch (id) {
            case BR._all: return "_all";
            case BR.viewModel: return "viewModel";
            case BR.item: return "item";
            case BR.data: return "data";
            default: return null;
        }
    }
}
