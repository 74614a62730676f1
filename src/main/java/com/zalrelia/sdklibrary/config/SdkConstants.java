/*
 * Holds SDK-wide fixed keys, colors, titles and page links, plus static fields for app credentials
 * and ad identifiers that are assigned at runtime, and two Android permission lists.
 */
package com.zalrelia.sdklibrary.config;

import android.Manifest;

import com.zalrelia.sdklibrary.R;

public class SdkConstants {
    public static final String WEB_PAGE_FIRST_TITLE = "web_page_first_title";
    public static final String TOOLBAR_COLOR = "toolbar_color";
    public static final String TOOLBAR_TITLE_COLOR = "toolbar_title_color";
    public static final String AD_H5_LIST_LINK = "xw_ad_h5_list_link";
    public static final String AD_H5_DETAIL_LINK = "xw_ad_h5_detail_link";
    public static final String SDK_TYPE = "2";
    public static final String PLATFORM = "android"; //数据平台
    public static final String CHANNEL_NAME = "demo_channel"; //推广渠道
    public static final String SP_TABLE_NAME = "xian_wan_sp_config_table";

    public static final String TRY_LIST_URL = "https://h5.sdk-portal.example/try/try_list_plus?";//试玩推广tlist
    public static final String TRY_CPL_URL = "https://h5.sdk-portal.example/try/try_cpl_plus?";//试玩推广cpl

    public static final String DEFAULT_TITLE = "示例平台";
    public static final String PRIMARY_COLOR = "#FF5200";
    public static final String WHITE_COLOR = "#ffffff";

    /**
     * These static fields start as null and are filled in at runtime, so code that reads them
     * earlier sees null.
     */
    public static String appId;
    public static String appSecret;
    public static String appSign;
    public static String adId;//广告id
    public static String oaid;//OAID广告id
    public static String msaOaid;//MSA OAID广告id
    public static String pageTitle;//第一层页面title
    //配置参数key
    public static final String XW_APP_ID = "xw_app_id";
    public static final String XW_APP_SECRET = "xw_app_secret";
    public static final String XW_APP_SIGN = "xw_app_sign";
    public static final String XW_APP_AD_ID = "xw_app_adId";
    public static final String XW_APP_OAID = "xw_app_oaid";
    public static final String XW_MSA_OAID = "xw_msa_oaid";


    /**
     * Library R ids are not compile-time constants, so this value is read from R when the class
     * loads.
     */
    public static final int RETURN_ICON = R.mipmap.icon_return_clicked;
    /**
     * Not final, so it can be changed at runtime.
     */
    public static float TITLE_TEXT_SIZE = 17;
    /**
     * These start as the fixed trial URLs but can be reassigned at runtime, so read these fields
     * rather than the constants to get the current link.
     */
    public static String tryListLink = TRY_LIST_URL;//试玩推广tlist
    public static String tryCplLink = TRY_CPL_URL;//试玩推广cpl


    /**
     * Storage permissions plus READ_PHONE_STATE; STORAGE_PERMISSIONS below is the same list
     * without the phone permission.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
