/*
 * Keeps the collect button in step with MenuDetailsViewModel.collected. setViewModel, also reached
 * through setVariable with BR.viewModel, registers a callback on that field and renders at once.
 * Every later change renders the icon and label again, and unbind removes the callback.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.mvvm.viewmodel.MenuDetailsViewModel;

/** Binding of layout activity_menu_details: the collect button shows whether the recipe is collected. */
public class ActivityMenuDetailsBinding extends ViewDataBinding {
    public final ImageView imgCollect;
    public final TextView tvCollect;
    protected MenuDetailsViewModel mViewModel;
    /**
     * Any change to the collected field redraws, whatever propertyId it reports.
     */
    private final Observable.OnPropertyChangedCallback collectedChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            executePendingBindings();
        }
    };

    public ActivityMenuDetailsBinding(View root) {
        super(root);
        imgCollect = root.findViewById(R.id.imgCollect);
        tvCollect = root.findViewById(R.id.tvCollect);
    }

    public void setViewModel(MenuDetailsViewModel viewModel) {
        mViewModel = viewModel;
        viewModel.getCollected().addOnPropertyChangedCallback(collectedChanged);
        // Draws at once, so a value set before binding is shown.
        executePendingBindings();
    }

    @Override
    public void executePendingBindings() {
        // A null value counts as not collected. After collect() adds the recipe, collected is true
        // and the icon becomes icon_collected.
        boolean collected = Boolean.TRUE.equals(mViewModel.getCollected().get());
        imgCollect.setImageResource(collected ? R.mipmap.icon_collected : R.mipmap.icon_collect);
        tvCollect.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void unbind() {
        // Removes the same callback instance that setViewModel added; it is kept in a final field
        // so the two calls match.
        mViewModel.getCollected().removeOnPropertyChangedCallback(collectedChanged);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            setViewModel((MenuDetailsViewModel) value);
            return true;
        }
        return false;
    }
}
