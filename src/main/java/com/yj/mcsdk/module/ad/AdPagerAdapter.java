package com.yj.mcsdk.module.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.image.loader.ImageLoader;

import java.util.List;

/**
 * The ad banner's pages: each ad's image; a tap reports the click and opens the ad's page
 * (WebViewActivity).
 */
public class AdPagerAdapter extends PagerAdapter {
    private Context context;
    private List<AdItem> ads;

    public AdPagerAdapter(Context context, List<AdItem> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads != null ? ads.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final AdItem ad = ads.get(position);
        ImageView pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().load(ad.getImageUrl(), pageView);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskApi.getInstance().reportAdClick(ad.getUrl(), new SdkCore.BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                    }
                });
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ad.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
