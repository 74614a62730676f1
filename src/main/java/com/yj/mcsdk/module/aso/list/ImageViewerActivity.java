package com.yj.mcsdk.module.aso.list;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;

/**
 * Shows an ASO task's example screenshots (extra "data") one a page, from the one at extra
 * "index" (ImageViewerTask).
 */
public class ImageViewerActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_image_viewer);
        AsoTask task = (AsoTask) getIntent().getSerializableExtra("data");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, task != null ? task.getScreenshotSimples() : null));
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
