/* Stand-in for the XBanner library (not served): the page model of a banner. */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
