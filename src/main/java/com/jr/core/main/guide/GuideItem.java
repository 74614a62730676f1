/*
 * Holds one guide page for the banner: title, subtitle, local image resource ID and a selected
 * flag, all changeable through setters.
 */
package com.jr.core.main.guide;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class GuideItem extends SimpleBannerInfo {

    /**
     * GuideViewModel2 sets this true only for the last of its three pages.
     */
    private boolean selected;
    private String title;
    private String subtitle;
    private int imageRes;

    public GuideItem(String title, String subtitle, int imageRes, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.selected = selected;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The banner reads this as its image source; here it is the local resource ID boxed as an
     * Integer rather than a URL.
     */
    @Override
    public Object getXBannerUrl() {
        return getImageRes();
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public int getImageRes() {
        return imageRes;
    }


    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
