/*
 * Renders one ClassfyData.BusData into itemTitle when setItem runs, directly or through
 * setVariable with BR.item. Nothing is observed, so a change to isSelect shows only when setItem
 * is called again.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.data.ClassfyData;

/** Binding of layout item_classfy_menu: the title shows the item's name, marked when selected. */
public class ItemClassfyMenuBinding extends ViewDataBinding {
    public final TextView itemTitle;
    protected ClassfyData.BusData mItem;

    public ItemClassfyMenuBinding(View root) {
        super(root);
        itemTitle = root.findViewById(R.id.itemTitle);
    }

    public void setItem(ClassfyData.BusData item) {
        mItem = item;
        // A null item clears the title text.
        itemTitle.setText(item == null ? null : item.getName());
        // The view's selected state follows isSelect; a null item is unselected.
        itemTitle.setSelected(item != null && item.isSelect());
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
