/*
 * Subclasses pass a row layout to the constructor and implement bindItem. The list library calls
 * convert for each row it shows, and convert forwards the row's binding and item to bindItem.
 */
package com.jr.frame.common.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.List;

/**
 * A list whose rows are binding layouts: each row's binding gets its item through bindItem.
 */
public abstract class BaseQuickDataBindingAdapter<T, B extends ViewDataBinding>
        extends BaseQuickAdapter<T, BaseDataBindingHolder<B>> {

    public BaseQuickDataBindingAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder<B> holder, T item) {
        B binding = holder.getDataBinding();
        // A row whose holder has no binding is skipped, so bindItem is never given null.
        if (binding != null) {
            bindItem(binding, item);
            // Applies the new values now rather than on the next frame, so a recycled row never
            // shows the previous item's data while it is laid out.
            binding.executePendingBindings();
        }
    }

    public abstract void bindItem(B binding, T item);
}
