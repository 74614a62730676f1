/*
 * Turns the image pager's pages into ads: the constructor hands the ads' image URLs to
 * ImagePagerAdapter and keeps the ads, and instantiateItem adds a click handler for the ad at each
 * page's position.
 */
package com.yj.mcsdk.module.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.module.aso.list.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad banner's pages: each ad's image (as ImagePagerAdapter shows it); a tap reports the click
 * and opens the ad's page (WebViewActivity).
 */
public class AdPagerAdapter extends ImagePagerAdapter {
    private Context context;
    private List<AdItem> ads;

    public AdPagerAdapter(Context context, List<AdItem> ads) {
        super(context, imageUrls(ads));
        this.context = context;
        this.ads = ads;
    }

    /**
     * Static because it runs inside the super() argument, before the fields are set; URLs keep the
     * ads' order, so page i matches ads.get(i). A null list stays null.
     */
    private static List<String> imageUrls(List<AdItem> ads) {
        if (ads == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (AdItem ad : ads) {
            urls.add(ad.getImageUrl());
        }
        return urls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final AdItem ad = ads.get(position);
        // The cast needs the parent to return an ImageView for each page.
        ImageView pageView = (ImageView) super.instantiateItem(container, position);
        pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report's result is ignored; the page opens whether or not the report
                // succeeds.
                TaskApi.getInstance().reportAdClick(ad.getUrl(), new SdkCore.BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                    }
                });
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ad.getUrl());
                // Needed because context may not be an Activity, and Android requires this flag to
                // start an activity from any other kind of context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return pageView;
    }
}
