/*
 * Pager adapter with one page per image URL: each page is a new ImageView whose image is loaded by
 * ImageLoader. The view itself serves as the page key, so isViewFromObject is an identity check
 * and destroyItem removes that same view.
 */
package com.yj.mcsdk.module.aso.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.mcsdk.image.loader.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list shows zero pages, so instantiateItem is never reached with it.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView pageView = new ImageView(context);
        // The load request is made before the view is attached to the container.
        ImageLoader.getInstance().load(imageUrls.get(position), pageView);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the view itself as its key.
        return view == o;
    }
}
