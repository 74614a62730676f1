/*
 * Holds the settings for opening the ad page: a required app sign, an ad id that only the detail
 * page needs, title and colour strings, a drawable resource for the back icon, a jump type and an
 * extra string. Instances are filled either through the public setters or through the nested
 * AdConfigBuilder, whose build() copies each builder field into a new AdConfig. AdPage reads these
 * values to validate a request and to assemble the page link.
 */
package com.zalrelia.sdklibrary.ad;

import androidx.annotation.DrawableRes;

import com.zalrelia.sdklibrary.config.SdkConstants;

import java.io.Serializable;

/**
 * 广告类
 */
public class AdConfig implements Serializable {

    /**
     * Jump type values checked by AdPage: JUMP_LIST (0) selects the list page and JUMP_DETAIL (1)
     * the detail page, which also requires adId; 0 is also what a plain new AdConfig holds until
     * setJumpType is called.
     */
    public static final int JUMP_LIST = 0;
    public static final int JUMP_DETAIL = 1;

    /**
     * 游戏包名,必传;
     */
    private String appSign;
    /***
     * 广告id,如果跳详情页,必传
     */
    private String adId;
    /***
     * 标题
     */
    private String title;
    /**
     * 背景颜色
     */
    private String color;
    /**
     * 按钮和字体颜色
     */
    private String textColor;
    /**
     * 返回按钮icon
     */
    private int icon;

    /**
     * 跳转类型
     */
    private int jumpType;

    /**
     * msaOaid
     */
    private String extra;

    /**
     * AdPage requires this to be non-empty only when the jump type is JUMP_DETAIL; list jumps
     * accept null.
     */
    public String getAdId() {
        return adId;
    }

    /***
     * 要跳转到的广告 如果是列表页则不用填写
     * 广告id,如果跳详情页,必传
     * @param adId 广告id
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAppSign() {
        return appSign;
    }

    /**
     * 游戏包名,必传;
     *
     * @param appSign 游戏包名
     */
    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }


    public String getTitle() {
        return title;
    }

    /**
     * 设置标题文字；默认：闲玩
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    /**
     * 设置背景颜色；默认：#FF5200
     *
     * @param color 背景颜色
     */
    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * 设置文字、按钮颜色；默认：#ffffff
     *
     * @param textColor 文字颜色
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * An AdConfig created without the builder returns 0 here unless setIcon was called, because
     * only the builder supplies SdkConstants.RETURN_ICON as a default.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * 设置返回图标
     *
     * @param icon 返回图标
     */
    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public String getExtra() {
        return extra;
    }

    /***
     * 点击时上报的额外字段
     * 额外字段
     *
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * AdPage treats only the value 1 as the detail page, so any other number behaves like
     * JUMP_LIST.
     */
    public int getJumpType() {
        return jumpType;
    }

    /**
     * 设置跳转类型
     *
     * @param jumpType 跳转类型
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Fluent builder: appSign is fixed by the constructor, every other field starts from the
     * defaults below, each setter returns this for chaining, and build() may be called repeatedly,
     * each call producing a separate AdConfig.
     */
    public static class AdConfigBuilder {
        /**
         * 游戏包名,必传;
         */
        private final String appSign;

        /**
         * These defaults exist only in the builder; the plain AdConfig setters path leaves title
         * and both colours null.
         */
        private String title = "闲玩";
        private String color = "#FF5200";
        private String textColor = "#ffffff";

        private int icon = SdkConstants.RETURN_ICON;
        /**
         * 要跳转到的广告 如果是列表页则不用填写
         */
        private String adId;
        /**
         * 跳转类型
         */
        private int jumpType = JUMP_LIST;
        /**
         * Left null unless set; AdPage turns a null extra into an empty string before using it.
         */
        private String extra;

        /**
         * The app sign is not validated here; AdPage checks it when the page is opened.
         */
        public AdConfigBuilder(String appSign) {
            this.appSign = appSign;
        }


        /**
         * 点击时上报的额外字段
         * 额外字段
         */
        public AdConfigBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * 设置跳转类型
         *
         * @param jumpType 跳转类型
         */
        public AdConfigBuilder setJumpType(int jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        public AdConfigBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * 设置标题文字；默认：闲玩
         *
         * @param title 标题
         */
        public AdConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置背景颜色；默认：#FF5200
         *
         * @param color 背景颜色
         */
        public AdConfigBuilder setColor(String color) {
            this.color = color;
            return this;
        }

        /**
         * 设置文字、按钮颜色；默认：#ffffff
         *
         * @param textColor 文字颜色
         */
        public AdConfigBuilder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置返回图标
         *
         * @param icon 返回图标
         */
        public AdConfigBuilder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Copies all eight fields by value, so later builder calls do not change an AdConfig that
         * was already built.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.appSign = appSign;
            adConfig.title = title;
            adConfig.textColor = textColor;
            adConfig.color = color;
            adConfig.jumpType = jumpType;
            adConfig.adId = adId;
            adConfig.extra = extra;
            adConfig.icon = icon;
            return adConfig;
        }
    }

}
