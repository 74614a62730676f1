/*
 * Looks up the two RecyclerViews, rvTitle and rvContent, once in the constructor and exposes them
 * for the screen to fill. The view model given through setVariable with BR.viewModel is only
 * stored, so this class draws no data.
 */
package com.jr.module_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.mvvm.viewmodel.ClassfyViewModel;

/** Binding of layout fragment_classify. */
public class FragmentClassifyBinding extends ViewDataBinding {
    public final RecyclerView rvTitle;
    public final RecyclerView rvContent;
    protected ClassfyViewModel mViewModel;

    public FragmentClassifyBinding(View root) {
        super(root);
        // findViewById gives null when the layout lacks the id, and the final field then keeps
        // that null.
        rvTitle = root.findViewById(R.id.rvTitle);
        rvContent = root.findViewById(R.id.rvContent);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            mViewModel = (ClassfyViewModel) value;
            return true;
        }
        return false;
    }
}
