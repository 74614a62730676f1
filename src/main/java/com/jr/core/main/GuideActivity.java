/*
 * Shows a swipeable onboarding banner whose pages come from GuideViewModel, then leaves for login
 * or the main screen. initView finds the banner, and initData fills it and binds each page through
 * bindBannerItem, whose button calls checkLoginLevel. observeData turns the view model's status
 * event into a route and closes this screen.
 */
package com.jr.core.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.jr.core.main.mvvm.factory.MainViewModelFactory;
import com.jr.core.main.mvvm.viewmodel.GuideViewModel;
import com.jr.frame.common.activity.Router;
import com.jr.frame.common.mvvm.BaseMvvmActivity;
import com.jr.utils.StatusBarUtils;
import com.stx.xhb.androidx.XBanner;

/**
 * 功能：引导页
 **/
public class GuideActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    /**
     * Assigned in initView and dereferenced in initData, so initView has to run first.
     */
    private XBanner banner;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    public Class<GuideViewModel> getViewModelClass() {
        return GuideViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.xbanner);
    }

    @Override
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this, false);

        banner.setBannerData(R.layout.customelayout, viewModel.getGuideList());

        banner.loadImage(this::bindBannerItem);
    }

    private void bindBannerItem(XBanner banner, Object model, View view, int position) {
        ImageView imageview = view.findViewById(R.id.guide_img);
        TextView title = view.findViewById(R.id.guide_title);
        TextView describe = view.findViewById(R.id.guide_describe);
        Button button = view.findViewById(R.id.guide_btn);

        // The cast assumes every element of getGuideList is a GuideItem; any other type throws
        // ClassCastException here.
        com.jr.core.main.guide.GuideItem guideItem = (com.jr.core.main.guide.GuideItem) model;
        title.setText(guideItem.getTitle());
        describe.setText(guideItem.getSubtitle());
        imageview.setImageResource(guideItem.getImageRes());
        // INVISIBLE rather than GONE keeps the button's space, so pages with and without the
        // button lay out alike.
        button.setVisibility(guideItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
        button.setOnClickListener(v -> onButtonClick(v));
    }

    private void onButtonClick(View view) {
        viewModel.checkLoginLevel();
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void observeData() {
        viewModel.getStatusEvent().observe(this, this::onIntegerChanged);
    }

    private void onIntegerChanged(Integer integer) {
        // A status of 0 goes to "/moduleLogin/main", and any other value, for example 1, goes to
        // "/recipe/main". Calling finish removes the guide from the back stack.
        Router.navigate(integer == 0 ? "/moduleLogin/main" : "/recipe/main");
        finish();
    }
}
