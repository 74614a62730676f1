/*
 * Shows the recipe header from MenuDetailsViewModel's detail field. setViewModel, also reached
 * through setVariable with BR.viewModel, subscribes to that field and draws once. After that, each
 * detail.set in loadDetail redraws the cover, title and count, and unbind drops the subscription.
 */
package com.jr.module_home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.jr.module_home.BR;
import com.jr.module_home.R;
import com.jr.module_home.data.FoodDataDetailData;
import com.jr.module_home.mvvm.viewmodel.MenuDetailsViewModel;

/** Binding of layout header_menu_details: the recipe's cover, title and how many collected it. */
public class HeaderMenuDetailsBinding extends ViewDataBinding {
    public final ImageView imgTitle;
    public final TextView tvTitle;
    public final TextView tvCollectNum;
    protected MenuDetailsViewModel mViewModel;
    /**
     * Any change to the detail field triggers a full redraw, whatever propertyId it reports.
     */
    private final Observable.OnPropertyChangedCallback detailChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            executePendingBindings();
        }
    };

    public HeaderMenuDetailsBinding(View root) {
        super(root);
        imgTitle = root.findViewById(R.id.img_title);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvCollectNum = root.findViewById(R.id.tvCollectNum);
    }

    public void setViewModel(MenuDetailsViewModel viewModel) {
        mViewModel = viewModel;
        viewModel.getDetail().addOnPropertyChangedCallback(detailChanged);
        // Draws at once, so a detail loaded before binding is shown.
        executePendingBindings();
    }

    @Override
    public void executePendingBindings() {
        FoodDataDetailData.BusData detail = mViewModel.getDetail().get();
        // Until a detail arrives the field holds null, and the views keep what the layout gave
        // them.
        if (detail != null) {
            Glide.with(imgTitle).load(detail.getCoverImage()).into(imgTitle);
            tvTitle.setText(detail.getTitle());
            // Count text: favoriteCount 12 gives 12人收藏 · ; a null count is written as null by Java
            // string concatenation.
            tvCollectNum.setText(detail.getFavoriteCount() + "人收藏 · ");
        }
    }

    @Override
    public void unbind() {
        // Pairs with setViewModel; without it the callback stays registered on the view model's
        // field.
        mViewModel.getDetail().removeOnPropertyChangedCallback(detailChanged);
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
