/*
 * Fills tvStep and tvContent from a ReceiveStepDTO when setItem runs, directly or through
 * setVariable with BR.item; the item itself is not kept.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.data.ReceiveStepDTO;

/** Binding of layout item_classfy_step: the step's number of all, and what to do. */
public class ItemClassfyStepBinding extends ViewDataBinding {
    public final TextView tvStep;
    public final TextView tvContent;

    public ItemClassfyStepBinding(View root) {
        super(root);
        tvStep = root.findViewById(R.id.tvStep);
        tvContent = root.findViewById(R.id.tvContent);
    }

    public void setItem(ReceiveStepDTO item) {
        // Step and total are joined as given: step 2 and all /5 show 2/5, and a null part is
        // written as null.
        tvStep.setText(item.getStep() + item.getAll());
        tvContent.setText(item.getContent());
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            setItem((ReceiveStepDTO) value);
            return true;
        }
        return false;
    }
}
