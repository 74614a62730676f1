/*
 * Shows a sub-category's name in tvName when setItem runs, directly or through setVariable with
 * BR.item; mItem keeps the last item set.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.data.ClassfyData;

/** Binding of layout item_view_content: a sub-category's name. */
public class ItemViewContentBinding extends ViewDataBinding {
    public final TextView tvName;
    protected ClassfyData.BusData mItem;

    public ItemViewContentBinding(View root) {
        super(root);
        tvName = root.findViewById(R.id.tvName);
    }

    public void setItem(ClassfyData.BusData item) {
        mItem = item;
        // A null item clears the text.
        tvName.setText(item == null ? null : item.getName());
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            setItem((ClassfyData.BusData) value);
            return true;
        }
        return false;
    }
}
