/*
 * Writes a RecipeMaterDTO's name and amount into two TextViews when setItem runs, directly or
 * through setVariable with BR.item. The item is not stored, so the row shows what the last setItem
 * gave.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.data.RecipeMaterDTO;

/** Binding of layout item_classfy_stone: an ingredient and how much of it. */
public class ItemClassfyStoneBinding extends ViewDataBinding {
    public final TextView tvName;
    public final TextView tvAmount;

    public ItemClassfyStoneBinding(View root) {
        super(root);
        tvName = root.findViewById(R.id.tvName);
        tvAmount = root.findViewById(R.id.tvAmount);
    }

    public void setItem(RecipeMaterDTO item) {
        // item must be non-null, since its getters are called without a check.
        tvName.setText(item.getName());
        tvAmount.setText(item.getAmount());
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            setItem((RecipeMaterDTO) value);
            return true;
        }
        return false;
    }
}
