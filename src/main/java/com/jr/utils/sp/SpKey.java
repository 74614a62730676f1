/*
 * Declares one flat class of public String constants named as key names and file names, so other
 * code can refer to a constant instead of repeating the literal; there is no logic or shared
 * state. Most values are the constant name in lower case, but not all: TOKEN_UID is "uid", the
 * KEY_USER_LOC_ values drop the key_ prefix, and VIDEO_CACHE_TIMER_TIME stays upper case, so a
 * value cannot be rebuilt from its name. Most of the file is a grid of ad counter keys shaped
 * ad_<group>_<segment>_<field>, with six fields for each of the segments CSJ, GDT, KS and SG in
 * every ad group.
 */
package com.jr.utils.sp;

/**
 * Every member is a public static final String set from a literal, so Java treats each as a
 * constant expression. Other classes take the literal text at their own build time, so a changed
 * value here reaches them only once they are rebuilt. Because they are constants, they can also
 * serve as case labels in a switch on a String. The class declares no constructor, methods or
 * instance fields, so callers never need an SpKey object.
 */
public class SpKey {
    //第一次进入app
    public static final String IS_Firstin = "isFirstIn";
    //第一次进入app,登录逻辑
    public static final String IS_FIRST_FILE_NAME = "first_pref";
    //用户信息存储名字
    public static final String USER_FILE_NAME = "user_data_file";
    //用户信息存储名字
    public static final String USER_LOGIN_FILE_NAME = "user_login_file";

    /**
     * USER_FILE_NAME ("user_data_file"), USER_LOGIN_FILE_NAME ("user_login_file"), USER_FILE_LOGIN
     * ("login_data_file") and this "user_deviceid_file" are four distinct strings whose constant
     * names reuse the same words in different orders, so check the value, not only the name,
     * before swapping one for another.
     */
    public static final String USER_DEVICEID_FILE_NAME = "user_deviceid_file";

    /**
     * Nothing in this class ties an entry key such as DEVICEID to the file-name constant beside
     * it. Both kinds are plain Strings, so Java's type checks cannot catch a file name passed
     * where a key is meant, or the reverse; the FILE_NAME suffix in the constant name is the only
     * marker.
     */
    public static final String DEVICEID = "deviceid";

    //最后没登录之前的登录信息，可用来登录，但是不获取用户信息
    public static final String USER_FILE_LOGIN = "login_data_file";
    //是否显示广告
    public static final String IS_SHOWAD = "isShowAd";
    //是否显示奖励金币
    public static final String SHOW_REWARD = "show_reward";
    //签到需求次数
    public static final String SIGN_TIMES = "sign_times";
    //最新限制强制广告次数
    public static final String POP_REWARD_TIMES = "pop_reward_times";
    //无任务时，看视频次数
    public static final String NO_LOOK_VIDEO_TIMES = "no_look_video_times";
    //信息流缓存定时广告设置时间
    public static final String NEWS_CACHE_TIMER_TIME = "news_cache_timer_time";
    //登陆token 用户标识
    public static final String TOKEN_UID = "uid";
    /**
     * TOKEN_UID just above is "uid", and SERVICEID through LEVEL also have no key_ prefix.
     * SERVICEID and ENTITYNAME keep camel case ("serviceId", "entityName"), and because String
     * matching is case-sensitive, "serviceid" would be a different key.
     */
    public static final String SERVICEID = "serviceId";
    public static final String ENTITYNAME = "entityName";
    /**
     * Only the key string "exptime" is fixed here. The unit and format of whatever is kept under
     * it are set by the code that writes it, not by this class, and the same holds for every
     * constant in the file.
     */
    public static final String EXPTIME = "exptime";
    /**
     * PHONE ("phone") and INVITE_PHONE ("invite_phone") further down are separate keys; sharing a
     * word does not link them.
     */
    public static final String PHONE = "phone";
    public static final String HEADPIC = "headpic";
    public static final String LEVEL = "level";
    //唤醒增值进程激活次数（天）
    public static final String PROCESS_ACTIVIE_TIMES = "process_activie_times";
    //进程激活间隔（小时）
    public static final String PROCESS_RESTART_INTERVAL = "process_restart_interval";
    //视频缓存到多少开启线程循环缓存，缓存上限
    public static final String VIDEO_CACHE_TIMER_TIME = "VIDEO_CACHE_TIMER_TIME";
    /**
     * VIDEO_CACHE_TIMER_TIME just above is written in upper case, while the similar
     * NEWS_CACHE_TIMER_TIME is "news_cache_timer_time". TODAY_DATE goes back to plain lower case
     * with no key_ prefix.
     */
    public static final String TODAY_DATE = "today_date";
    /**
     * PRIVACY_YES ("privacy_yes") and KEY_PRIVACY ("key_privacy") further down are two different
     * strings and cannot stand in for each other as keys.
     */
    public static final String PRIVACY_YES = "privacy_yes";
    public static final String INVITE_PHONE = "invite_phone";
    //是否常驻通知栏
    public static final String IS_SHOW_SERVICE = "is_show_service";
    /**
     * FLOAT_WND_X and FLOAT_WND_Y are separate keys, one for each coordinate, whose values differ
     * only in the final letter. Nothing here groups them, so code that handles both has to name
     * both.
     */
    public static final String FLOAT_WND_X = "float_wnd_x";
    public static final String FLOAT_WND_Y = "float_wnd_y";
    /**
     * USER_LOC_FILE ends in FILE rather than FILE_NAME and has no key_ prefix. Its value
     * "user_loc_file" shares the user_loc_ prefix with the KEY_USER_LOC_ values that follow, so a
     * starts-with test on "user_loc_" matches this file name as well as those keys.
     */
    public static final String USER_LOC_FILE = "user_loc_file";
    //激活状态
    public static final String KEY_ACTIVATED_TYPE = "key_activated_type";
    /**
     * KEY_TOKEN ("key_token"), KEY_HMS_TOKEN ("key_hms_token") and TOKEN_UID ("uid") are three
     * unrelated strings, even though their names share a word.
     */
    public static final String KEY_TOKEN = "key_token";
    /**
     * Several KEY_ values from here on mix case: "key_appId", "key_thirdPartType",
     * "key_activeDay", "key_createTime" and later "key_userID". They must be written exactly as
     * spelled, because "key_appid" would be a different string.
     */
    public static final String KEY_APPID = "key_appId";
    public static final String KEY_THIRDPARTTYPE = "key_thirdPartType";
    public static final String KEY_ACTIVEDAY = "key_activeDay";
    public static final String KEY_CREATETIME = "key_createTime";
    //账号信息
    public static final String KEY_ID = "key_id";
    /**
     * KEY_ID ("key_id") and KEY_USERID ("key_userID") are distinct. The second ends in an
     * upper-case ID, which must be kept as it is.
     */
    public static final String KEY_USERID = "key_userID";
    public static final String KEY_UK = "key_uk";
    public static final String KEY_NICKNAME = "key_nickname";
    //获取任务接口用坐标位置记录
    public static final String KEY_USER_LOC_CITY = "user_loc_city";
    /**
     * The KEY_USER_LOC_ constants drop the key_ prefix from their values, so KEY_USER_LOC_CITY is
     * "user_loc_city". Writing "key_user_loc_city" by hand would give a key that nothing in this
     * class declares.
     */
    public static final String KEY_USER_LOC_ADDRESS = "user_loc_address";
    public static final String KEY_USER_LOC_LAT = "user_loc_lat";
    /**
     * KEY_USER_LOC_LAT and KEY_USER_LOC_LON are separate strings, so each part is kept under its
     * own key. This class fixes only the names, not the number format.
     */
    public static final String KEY_USER_LOC_LON = "user_loc_lon";
    public static final String KEY_USER_LOC_TIME = "user_loc_time";
    //今日广告收益提示时间
    public static final String KEY_TODAY_BALANCE_GUIDE_TIME = "today_balance_guide_time";
    public static final String KEY_ANSWER_DATE = "key_answer_date";
    public static final String KEY_CURRENT_IS_SHOW_SIGN = "key_current_is_show_sign";
    public static final String KEY_LAST_TIME_IN_HOME_PAGE = "key_last_time_in_home_page";
    public static final String KEY_HMS_TOKEN = "key_hms_token";
    public static final String KEY_PUSH_ALIAS = "key_push_alias";
    /**
     * The value keeps the spelling "key_is_argee". Correcting the letters would produce a
     * different key, so use the constant as it stands.
     */
    public static final String KEY_IS_ARGEE = "key_is_argee";
    public static final String KEY_REGISTER = "key_register";

    /**
     * KEY_FIRST_INSTALL is "first_install" and KEY_INSTALL_VERSION is "install_version"; neither
     * has the key_ prefix its name suggests. KEY_ABTEST_FIRST_INSTALL further down is the separate
     * "key_abtest_first_install".
     */
    public static final String KEY_FIRST_INSTALL = "first_install";
    //新用户下载APP数
    public static final String KEY_DOWNLOAD_APP = "key_download_app";
    //新用户安装APP数
    public static final String KEY_INSTALL_APP = "key_install_app";
    public static final String KEY_INSTALL_VERSION = "install_version";
    //视频激励日交易缓存
    public static final String AD_VIDEO_REWARD_CSJ_DAY_COUNT = "ad_video_reward_csj_day_count";
    /**
     * Each ad block holds six keys shaped ad_<group>_<segment>_<field>, with the fields day_count,
     * day_time, hour_count, hour_time, interval_start_time and sum_count. For example, group
     * video_reward with segment csj and field hour_time gives "ad_video_reward_csj_hour_time".
     * Every block in the file has this shape, so keeping the grid uniform means a new block gets
     * all six.
     */
    public static final String AD_VIDEO_REWARD_CSJ_DAY_TIME = "ad_video_reward_csj_day_time";
    /**
     * Each day or hour _COUNT key has a _TIME key in the same block with the same group, segment
     * and period. The two strings differ only in the last word, as in
     * "ad_video_reward_csj_day_count" and "ad_video_reward_csj_day_time".
     */
    public static final String AD_VIDEO_REWARD_CSJ_HOUR_COUNT = "ad_video_reward_csj_hour_count";
    public static final String AD_VIDEO_REWARD_CSJ_HOUR_TIME = "ad_video_reward_csj_hour_time";
    //视频激励小时交易缓存时间间隔
    public static final String AD_VIDEO_REWARD_CSJ_INTERVAL_START_TIME = "ad_video_reward_csj_interval_start_time";
    /**
     * SUM_COUNT has no _TIME partner in its block, and INTERVAL_START_TIME has no _COUNT partner,
     * so these two do not pair up the way the day and hour keys do.
     */
    public static final String AD_VIDEO_REWARD_CSJ_SUM_COUNT = "ad_video_reward_csj_sum_count";
    //视频激励日交易缓存
    public static final String AD_VIDEO_REWARD_GDT_DAY_COUNT = "ad_video_reward_gdt_day_count";
    /**
     * The GDT block repeats the CSJ suffixes exactly; only the segment part of each value changes,
     * so "ad_video_reward_gdt_day_time" mirrors "ad_video_reward_csj_day_time". The KS and SG
     * blocks that follow do the same with ks and sg.
     */
    public static final String AD_VIDEO_REWARD_GDT_DAY_TIME = "ad_video_reward_gdt_day_time";
    public static final String AD_VIDEO_REWARD_GDT_HOUR_COUNT = "ad_video_reward_gdt_hour_count";
    public static final String AD_VIDEO_REWARD_GDT_HOUR_TIME = "ad_video_reward_gdt_hour_time";
    //视频激励小时交易缓存时间间隔
    public static final String AD_VIDEO_REWARD_GDT_INTERVAL_START_TIME = "ad_video_reward_gdt_interval_start_time";
    public static final String AD_VIDEO_REWARD_GDT_SUM_COUNT = "ad_video_reward_gdt_sum_count";
    //视频激励日交易缓存
    public static final String AD_VIDEO_REWARD_KS_DAY_COUNT = "ad_video_reward_ks_day_count";
    public static final String AD_VIDEO_REWARD_KS_DAY_TIME = "ad_video_reward_ks_day_time";
    public static final String AD_VIDEO_REWARD_KS_HOUR_COUNT = "ad_video_reward_ks_hour_count";
    public static final String AD_VIDEO_REWARD_KS_HOUR_TIME = "ad_video_reward_ks_hour_time";
    //视频激励小时交易缓存时间间隔
    public static final String AD_VIDEO_REWARD_KS_INTERVAL_START_TIME = "ad_video_reward_ks_interval_start_time";
    public static final String AD_VIDEO_REWARD_KS_SUM_COUNT = "ad_video_reward_ks_sum_count";
    //视频激励日交易缓存
    public static final String AD_VIDEO_REWARD_SG_DAY_COUNT = "ad_video_reward_sg_day_count";
    public static final String AD_VIDEO_REWARD_SG_DAY_TIME = "ad_video_reward_sg_day_time";
    public static final String AD_VIDEO_REWARD_SG_HOUR_COUNT = "ad_video_reward_sg_hour_count";
    public static final String AD_VIDEO_REWARD_SG_HOUR_TIME = "ad_video_reward_sg_hour_time";
    //视频激励小时交易缓存时间间隔
    public static final String AD_VIDEO_REWARD_SG_INTERVAL_START_TIME = "ad_video_reward_sg_interval_start_time";
    public static final String AD_VIDEO_REWARD_SG_SUM_COUNT = "ad_video_reward_sg_sum_count";
    //开屏广告日交易缓存
    public static final String AD_SPLASH_CSJ_DAY_COUNT = "ad_splash_csj_day_count";
    /**
     * The splash keys use the group splash, giving for example "ad_splash_csj_day_time". AD_SPLASH
     * near the end of the class is "ad_splash", so AD_SPLASH + "_csj_day_time" yields the same
     * text as this literal.
     */
    public static final String AD_SPLASH_CSJ_DAY_TIME = "ad_splash_csj_day_time";
    public static final String AD_SPLASH_CSJ_HOUR_COUNT = "ad_splash_csj_hour_count";
    public static final String AD_SPLASH_CSJ_HOUR_TIME = "ad_splash_csj_hour_time";
    //开屏广告小时交易缓存时间间隔
    public static final String AD_SPLASH_CSJ_INTERVAL_START_TIME = "ad_splash_csj_interval_start_time";
    public static final String AD_SPLASH_CSJ_SUM_COUNT = "ad_splash_csj_sum_count";
    //开屏广告日交易缓存
    public static final String AD_SPLASH_GDT_DAY_COUNT = "ad_splash_gdt_day_count";
    public static final String AD_SPLASH_GDT_DAY_TIME = "ad_splash_gdt_day_time";
    public static final String AD_SPLASH_GDT_HOUR_COUNT = "ad_splash_gdt_hour_count";
    public static final String AD_SPLASH_GDT_HOUR_TIME = "ad_splash_gdt_hour_time";
    //开屏广告小时交易缓存时间间隔
    public static final String AD_SPLASH_GDT_INTERVAL_START_TIME = "ad_splash_gdt_interval_start_time";
    public static final String AD_SPLASH_GDT_SUM_COUNT = "ad_splash_gdt_sum_count";
    //开屏广告日交易缓存
    public static final String AD_SPLASH_KS_DAY_COUNT = "ad_splash_ks_day_count";
    public static final String AD_SPLASH_KS_DAY_TIME = "ad_splash_ks_day_time";
    public static final String AD_SPLASH_KS_HOUR_COUNT = "ad_splash_ks_hour_count";
    public static final String AD_SPLASH_KS_HOUR_TIME = "ad_splash_ks_hour_time";
    //开屏广告小时交易缓存时间间隔
    public static final String AD_SPLASH_KS_INTERVAL_START_TIME = "ad_splash_ks_interval_start_time";
    public static final String AD_SPLASH_KS_SUM_COUNT = "ad_splash_ks_sum_count";
    //开屏广告日交易缓存
    public static final String AD_SPLASH_SG_DAY_COUNT = "ad_splash_sg_day_count";
    public static final String AD_SPLASH_SG_DAY_TIME = "ad_splash_sg_day_time";
    public static final String AD_SPLASH_SG_HOUR_COUNT = "ad_splash_sg_hour_count";
    public static final String AD_SPLASH_SG_HOUR_TIME = "ad_splash_sg_hour_time";
    //开屏广告小时交易缓存时间间隔
    public static final String AD_SPLASH_SG_INTERVAL_START_TIME = "ad_splash_sg_interval_start_time";
    public static final String AD_SPLASH_SG_SUM_COUNT = "ad_splash_sg_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DIALOG_CSJ_DAY_COUNT = "ad_express_dialog_csj_day_count";
    /**
     * AD_EXPRESS_DIALOG near the end of the class is "ad_express_dialog", the exact prefix of
     * every key in these dialog blocks, as in "ad_express_dialog_csj_day_time".
     */
    public static final String AD_EXPRESS_DIALOG_CSJ_DAY_TIME = "ad_express_dialog_csj_day_time";
    public static final String AD_EXPRESS_DIALOG_CSJ_HOUR_COUNT = "ad_express_dialog_csj_hour_count";
    public static final String AD_EXPRESS_DIALOG_CSJ_HOUR_TIME = "ad_express_dialog_csj_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DIALOG_CSJ_INTERVAL_START_TIME = "ad_express_dialog_csj_interval_start_time";
    public static final String AD_EXPRESS_DIALOG_CSJ_SUM_COUNT = "ad_express_dialog_csj_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DIALOG_GDT_DAY_COUNT = "ad_express_dialog_gdt_day_count";
    public static final String AD_EXPRESS_DIALOG_GDT_DAY_TIME = "ad_express_dialog_gdt_day_time";
    public static final String AD_EXPRESS_DIALOG_GDT_HOUR_COUNT = "ad_express_dialog_gdt_hour_count";
    public static final String AD_EXPRESS_DIALOG_GDT_HOUR_TIME = "ad_express_dialog_gdt_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DIALOG_GDT_INTERVAL_START_TIME = "ad_express_dialog_gdt_interval_start_time";
    public static final String AD_EXPRESS_DIALOG_GDT_SUM_COUNT = "ad_express_dialog_gdt_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DIALOG_KS_DAY_COUNT = "ad_express_dialog_ks_day_count";
    public static final String AD_EXPRESS_DIALOG_KS_DAY_TIME = "ad_express_dialog_ks_day_time";
    public static final String AD_EXPRESS_DIALOG_KS_HOUR_COUNT = "ad_express_dialog_ks_hour_count";
    public static final String AD_EXPRESS_DIALOG_KS_HOUR_TIME = "ad_express_dialog_ks_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DIALOG_KS_INTERVAL_START_TIME = "ad_express_dialog_ks_interval_start_time";
    public static final String AD_EXPRESS_DIALOG_KS_SUM_COUNT = "ad_express_dialog_ks_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DIALOG_SG_DAY_COUNT = "ad_express_dialog_sg_day_count";
    public static final String AD_EXPRESS_DIALOG_SG_DAY_TIME = "ad_express_dialog_sg_day_time";
    public static final String AD_EXPRESS_DIALOG_SG_HOUR_COUNT = "ad_express_dialog_sg_hour_count";
    public static final String AD_EXPRESS_DIALOG_SG_HOUR_TIME = "ad_express_dialog_sg_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DIALOG_SG_INTERVAL_START_TIME = "ad_express_dialog_sg_interval_start_time";
    public static final String AD_EXPRESS_DIALOG_SG_SUM_COUNT = "ad_express_dialog_sg_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DRAW_CSJ_DAY_COUNT = "ad_express_draw_csj_day_count";
    /**
     * The draw blocks start with "ad_express_draw", which matches AD_EXPRESS_DRAW. Beyond
     * "ad_express_d" they share no text with the dialog keys, so a prefix test on either group
     * constant matches only its own group.
     */
    public static final String AD_EXPRESS_DRAW_CSJ_DAY_TIME = "ad_express_draw_csj_day_time";
    public static final String AD_EXPRESS_DRAW_CSJ_HOUR_COUNT = "ad_express_draw_csj_hour_count";
    public static final String AD_EXPRESS_DRAW_CSJ_HOUR_TIME = "ad_express_draw_csj_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DRAW_CSJ_INTERVAL_START_TIME = "ad_express_draw_csj_interval_start_time";
    public static final String AD_EXPRESS_DRAW_CSJ_SUM_COUNT = "ad_express_draw_csj_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DRAW_GDT_DAY_COUNT = "ad_express_draw_gdt_day_count";
    public static final String AD_EXPRESS_DRAW_GDT_DAY_TIME = "ad_express_draw_gdt_day_time";
    public static final String AD_EXPRESS_DRAW_GDT_HOUR_COUNT = "ad_express_draw_gdt_hour_count";
    public static final String AD_EXPRESS_DRAW_GDT_HOUR_TIME = "ad_express_draw_gdt_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DRAW_GDT_INTERVAL_START_TIME = "ad_express_draw_gdt_interval_start_time";
    public static final String AD_EXPRESS_DRAW_GDT_SUM_COUNT = "ad_express_draw_gdt_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DRAW_KS_DAY_COUNT = "ad_express_draw_ks_day_count";
    public static final String AD_EXPRESS_DRAW_KS_DAY_TIME = "ad_express_draw_ks_day_time";
    public static final String AD_EXPRESS_DRAW_KS_HOUR_COUNT = "ad_express_draw_ks_hour_count";
    public static final String AD_EXPRESS_DRAW_KS_HOUR_TIME = "ad_express_draw_ks_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DRAW_KS_INTERVAL_START_TIME = "ad_express_draw_ks_interval_start_time";
    public static final String AD_EXPRESS_DRAW_KS_SUM_COUNT = "ad_express_draw_ks_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_DRAW_SG_DAY_COUNT = "ad_express_draw_sg_day_count";
    public static final String AD_EXPRESS_DRAW_SG_DAY_TIME = "ad_express_draw_sg_day_time";
    public static final String AD_EXPRESS_DRAW_SG_HOUR_COUNT = "ad_express_draw_sg_hour_count";
    public static final String AD_EXPRESS_DRAW_SG_HOUR_TIME = "ad_express_draw_sg_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_DRAW_SG_INTERVAL_START_TIME = "ad_express_draw_sg_interval_start_time";
    public static final String AD_EXPRESS_DRAW_SG_SUM_COUNT = "ad_express_draw_sg_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_DAY_COUNT = "ad_express_home_page_csj_day_count";
    /**
     * The group string "ad_express_home_page" is also a prefix of every home_page_vertical key
     * below, such as "ad_express_home_page_vertical_csj_day_time". A starts-with test on
     * AD_EXPRESS_HOME_PAGE therefore matches both groups, while appending a segment and field
     * keeps them apart.
     */
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_DAY_TIME = "ad_express_home_page_csj_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_HOUR_COUNT = "ad_express_home_page_csj_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_HOUR_TIME = "ad_express_home_page_csj_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_INTERVAL_START_TIME = "ad_express_home_page_csj_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_CSJ_SUM_COUNT = "ad_express_home_page_csj_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_GDT_DAY_COUNT = "ad_express_home_page_gdt_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_GDT_DAY_TIME = "ad_express_home_page_gdt_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_GDT_HOUR_COUNT = "ad_express_home_page_gdt_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_GDT_HOUR_TIME = "ad_express_home_page_gdt_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_GDT_INTERVAL_START_TIME = "ad_express_home_page_gdt_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_GDT_SUM_COUNT = "ad_express_home_page_gdt_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_KS_DAY_COUNT = "ad_express_home_page_ks_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_KS_DAY_TIME = "ad_express_home_page_ks_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_KS_HOUR_COUNT = "ad_express_home_page_ks_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_KS_HOUR_TIME = "ad_express_home_page_ks_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_KS_INTERVAL_START_TIME = "ad_express_home_page_ks_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_KS_SUM_COUNT = "ad_express_home_page_ks_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_SG_DAY_COUNT = "ad_express_home_page_sg_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_SG_DAY_TIME = "ad_express_home_page_sg_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_SG_HOUR_COUNT = "ad_express_home_page_sg_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_SG_HOUR_TIME = "ad_express_home_page_sg_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_SG_INTERVAL_START_TIME = "ad_express_home_page_sg_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_SG_SUM_COUNT = "ad_express_home_page_sg_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_DAY_COUNT = "ad_express_home_page_vertical_csj_day_count";
    /**
     * The vertical keys insert vertical between home_page and the segment:
     * "ad_express_home_page_vertical_gdt_hour_count" against
     * "ad_express_home_page_gdt_hour_count". AD_EXPRESS_HOME_PAGE_VERTICAL near the end is a
     * prefix of this group alone.
     */
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_DAY_TIME = "ad_express_home_page_vertical_csj_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_HOUR_COUNT = "ad_express_home_page_vertical_csj_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_HOUR_TIME = "ad_express_home_page_vertical_csj_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_INTERVAL_START_TIME = "ad_express_home_page_vertical_csj_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_CSJ_SUM_COUNT = "ad_express_home_page_vertical_csj_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_DAY_COUNT = "ad_express_home_page_vertical_gdt_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_DAY_TIME = "ad_express_home_page_vertical_gdt_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_HOUR_COUNT = "ad_express_home_page_vertical_gdt_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_HOUR_TIME = "ad_express_home_page_vertical_gdt_hour_time";
    //优量汇信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_INTERVAL_START_TIME = "ad_express_home_page_vertical_gdt_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_GDT_SUM_COUNT = "ad_express_home_page_vertical_gdt_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_DAY_COUNT = "ad_express_home_page_vertical_ks_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_DAY_TIME = "ad_express_home_page_vertical_ks_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_HOUR_COUNT = "ad_express_home_page_vertical_ks_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_HOUR_TIME = "ad_express_home_page_vertical_ks_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_INTERVAL_START_TIME = "ad_express_home_page_vertical_ks_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_KS_SUM_COUNT = "ad_express_home_page_vertical_ks_sum_count";
    //信息流模板广告日交易缓存
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_DAY_COUNT = "ad_express_home_page_vertical_sg_day_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_DAY_TIME = "ad_express_home_page_vertical_sg_day_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_HOUR_COUNT = "ad_express_home_page_vertical_sg_hour_count";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_HOUR_TIME = "ad_express_home_page_vertical_sg_hour_time";
    //信息流模板广告小时交易缓存时间间隔
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_INTERVAL_START_TIME = "ad_express_home_page_vertical_sg_interval_start_time";
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL_SG_SUM_COUNT = "ad_express_home_page_vertical_sg_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_DETAIL_CSJ_DAY_COUNT = "ad_banner_detail_csj_day_count";
    /**
     * AD_BANNER_DETAIL ("ad_banner_detail") is a prefix of these detail keys and also of
     * AD_BANNER_DETAIL_COMMENT ("ad_banner_detail_comment"), so a starts-with test on it also
     * matches that comment constant.
     */
    public static final String AD_BANNER_DETAIL_CSJ_DAY_TIME = "ad_banner_detail_csj_day_time";
    public static final String AD_BANNER_DETAIL_CSJ_HOUR_COUNT = "ad_banner_detail_csj_hour_count";
    public static final String AD_BANNER_DETAIL_CSJ_HOUR_TIME = "ad_banner_detail_csj_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_DETAIL_CSJ_INTERVAL_START_TIME = "ad_banner_detail_csj_interval_start_time";
    public static final String AD_BANNER_DETAIL_CSJ_SUM_COUNT = "ad_banner_detail_csj_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_DETAIL_GDT_DAY_COUNT = "ad_banner_detail_gdt_day_count";
    public static final String AD_BANNER_DETAIL_GDT_DAY_TIME = "ad_banner_detail_gdt_day_time";
    public static final String AD_BANNER_DETAIL_GDT_HOUR_COUNT = "ad_banner_detail_gdt_hour_count";
    public static final String AD_BANNER_DETAIL_GDT_HOUR_TIME = "ad_banner_detail_gdt_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_DETAIL_GDT_INTERVAL_START_TIME = "ad_banner_detail_gdt_interval_start_time";
    public static final String AD_BANNER_DETAIL_GDT_SUM_COUNT = "ad_banner_detail_gdt_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_DETAIL_KS_DAY_COUNT = "ad_banner_detail_ks_day_count";
    public static final String AD_BANNER_DETAIL_KS_DAY_TIME = "ad_banner_detail_ks_day_time";
    public static final String AD_BANNER_DETAIL_KS_HOUR_COUNT = "ad_banner_detail_ks_hour_count";
    public static final String AD_BANNER_DETAIL_KS_HOUR_TIME = "ad_banner_detail_ks_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_DETAIL_KS_INTERVAL_START_TIME = "ad_banner_detail_ks_interval_start_time";
    public static final String AD_BANNER_DETAIL_KS_SUM_COUNT = "ad_banner_detail_ks_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_DETAIL_SG_DAY_COUNT = "ad_banner_detail_sg_day_count";
    public static final String AD_BANNER_DETAIL_SG_DAY_TIME = "ad_banner_detail_sg_day_time";
    public static final String AD_BANNER_DETAIL_SG_HOUR_COUNT = "ad_banner_detail_sg_hour_count";
    public static final String AD_BANNER_DETAIL_SG_HOUR_TIME = "ad_banner_detail_sg_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_DETAIL_SG_INTERVAL_START_TIME = "ad_banner_detail_sg_interval_start_time";
    public static final String AD_BANNER_DETAIL_SG_SUM_COUNT = "ad_banner_detail_sg_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_GAME_CSJ_DAY_COUNT = "ad_banner_game_csj_day_count";
    /**
     * The game, mine and search banner groups follow the same six-key layout under
     * "ad_banner_game", "ad_banner_mine" and "ad_banner_search". Each has a matching group
     * constant near the end of the class.
     */
    public static final String AD_BANNER_GAME_CSJ_DAY_TIME = "ad_banner_game_csj_day_time";
    public static final String AD_BANNER_GAME_CSJ_HOUR_COUNT = "ad_banner_game_csj_hour_count";
    public static final String AD_BANNER_GAME_CSJ_HOUR_TIME = "ad_banner_game_csj_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_GAME_CSJ_INTERVAL_START_TIME = "ad_banner_game_csj_interval_start_time";
    public static final String AD_BANNER_GAME_CSJ_SUM_COUNT = "ad_banner_game_csj_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_GAME_GDT_DAY_COUNT = "ad_banner_game_gdt_day_count";
    public static final String AD_BANNER_GAME_GDT_DAY_TIME = "ad_banner_game_gdt_day_time";
    public static final String AD_BANNER_GAME_GDT_HOUR_COUNT = "ad_banner_game_gdt_hour_count";
    public static final String AD_BANNER_GAME_GDT_HOUR_TIME = "ad_banner_game_gdt_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_GAME_GDT_INTERVAL_START_TIME = "ad_banner_game_gdt_interval_start_time";
    public static final String AD_BANNER_GAME_GDT_SUM_COUNT = "ad_banner_game_gdt_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_GAME_KS_DAY_COUNT = "ad_banner_game_ks_day_count";
    public static final String AD_BANNER_GAME_KS_DAY_TIME = "ad_banner_game_ks_day_time";
    public static final String AD_BANNER_GAME_KS_HOUR_COUNT = "ad_banner_game_ks_hour_count";
    public static final String AD_BANNER_GAME_KS_HOUR_TIME = "ad_banner_game_ks_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_GAME_KS_INTERVAL_START_TIME = "ad_banner_game_ks_interval_start_time";
    public static final String AD_BANNER_GAME_KS_SUM_COUNT = "ad_banner_game_ks_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_GAME_SG_DAY_COUNT = "ad_banner_game_sg_day_count";
    public static final String AD_BANNER_GAME_SG_DAY_TIME = "ad_banner_game_sg_day_time";
    public static final String AD_BANNER_GAME_SG_HOUR_COUNT = "ad_banner_game_sg_hour_count";
    public static final String AD_BANNER_GAME_SG_HOUR_TIME = "ad_banner_game_sg_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_GAME_SG_INTERVAL_START_TIME = "ad_banner_game_sg_interval_start_time";
    public static final String AD_BANNER_GAME_SG_SUM_COUNT = "ad_banner_game_sg_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_MINE_CSJ_DAY_COUNT = "ad_banner_mine_csj_day_count";
    /**
     * Taking an example from this group: the SG interval key is
     * "ad_banner_mine_sg_interval_start_time", which is AD_BANNER_MINE followed by
     * "_sg_interval_start_time".
     */
    public static final String AD_BANNER_MINE_CSJ_DAY_TIME = "ad_banner_mine_csj_day_time";
    public static final String AD_BANNER_MINE_CSJ_HOUR_COUNT = "ad_banner_mine_csj_hour_count";
    public static final String AD_BANNER_MINE_CSJ_HOUR_TIME = "ad_banner_mine_csj_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_MINE_CSJ_INTERVAL_START_TIME = "ad_banner_mine_csj_interval_start_time";
    public static final String AD_BANNER_MINE_CSJ_SUM_COUNT = "ad_banner_mine_csj_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_MINE_GDT_DAY_COUNT = "ad_banner_mine_gdt_day_count";
    public static final String AD_BANNER_MINE_GDT_DAY_TIME = "ad_banner_mine_gdt_day_time";
    public static final String AD_BANNER_MINE_GDT_HOUR_COUNT = "ad_banner_mine_gdt_hour_count";
    public static final String AD_BANNER_MINE_GDT_HOUR_TIME = "ad_banner_mine_gdt_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_MINE_GDT_INTERVAL_START_TIME = "ad_banner_mine_gdt_interval_start_time";
    public static final String AD_BANNER_MINE_GDT_SUM_COUNT = "ad_banner_mine_gdt_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_MINE_KS_DAY_COUNT = "ad_banner_mine_ks_day_count";
    public static final String AD_BANNER_MINE_KS_DAY_TIME = "ad_banner_mine_ks_day_time";
    public static final String AD_BANNER_MINE_KS_HOUR_COUNT = "ad_banner_mine_ks_hour_count";
    public static final String AD_BANNER_MINE_KS_HOUR_TIME = "ad_banner_mine_ks_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_MINE_KS_INTERVAL_START_TIME = "ad_banner_mine_ks_interval_start_time";
    public static final String AD_BANNER_MINE_KS_SUM_COUNT = "ad_banner_mine_ks_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_MINE_SG_DAY_COUNT = "ad_banner_mine_sg_day_count";
    public static final String AD_BANNER_MINE_SG_DAY_TIME = "ad_banner_mine_sg_day_time";
    public static final String AD_BANNER_MINE_SG_HOUR_COUNT = "ad_banner_mine_sg_hour_count";
    public static final String AD_BANNER_MINE_SG_HOUR_TIME = "ad_banner_mine_sg_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_MINE_SG_INTERVAL_START_TIME = "ad_banner_mine_sg_interval_start_time";
    public static final String AD_BANNER_MINE_SG_SUM_COUNT = "ad_banner_mine_sg_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_SEARCH_CSJ_DAY_COUNT = "ad_banner_search_csj_day_count";
    public static final String AD_BANNER_SEARCH_CSJ_DAY_TIME = "ad_banner_search_csj_day_time";
    public static final String AD_BANNER_SEARCH_CSJ_HOUR_COUNT = "ad_banner_search_csj_hour_count";
    public static final String AD_BANNER_SEARCH_CSJ_HOUR_TIME = "ad_banner_search_csj_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_SEARCH_CSJ_INTERVAL_START_TIME = "ad_banner_search_csj_interval_start_time";
    public static final String AD_BANNER_SEARCH_CSJ_SUM_COUNT = "ad_banner_search_csj_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_SEARCH_GDT_DAY_COUNT = "ad_banner_search_gdt_day_count";
    public static final String AD_BANNER_SEARCH_GDT_DAY_TIME = "ad_banner_search_gdt_day_time";
    public static final String AD_BANNER_SEARCH_GDT_HOUR_COUNT = "ad_banner_search_gdt_hour_count";
    public static final String AD_BANNER_SEARCH_GDT_HOUR_TIME = "ad_banner_search_gdt_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_SEARCH_GDT_INTERVAL_START_TIME = "ad_banner_search_gdt_interval_start_time";
    public static final String AD_BANNER_SEARCH_GDT_SUM_COUNT = "ad_banner_search_gdt_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_SEARCH_KS_DAY_COUNT = "ad_banner_search_ks_day_count";
    public static final String AD_BANNER_SEARCH_KS_DAY_TIME = "ad_banner_search_ks_day_time";
    public static final String AD_BANNER_SEARCH_KS_HOUR_COUNT = "ad_banner_search_ks_hour_count";
    public static final String AD_BANNER_SEARCH_KS_HOUR_TIME = "ad_banner_search_ks_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_SEARCH_KS_INTERVAL_START_TIME = "ad_banner_search_ks_interval_start_time";
    public static final String AD_BANNER_SEARCH_KS_SUM_COUNT = "ad_banner_search_ks_sum_count";
    //Banner广告日交易缓存
    public static final String AD_BANNER_SEARCH_SG_DAY_COUNT = "ad_banner_search_sg_day_count";
    public static final String AD_BANNER_SEARCH_SG_DAY_TIME = "ad_banner_search_sg_day_time";
    public static final String AD_BANNER_SEARCH_SG_HOUR_COUNT = "ad_banner_search_sg_hour_count";
    public static final String AD_BANNER_SEARCH_SG_HOUR_TIME = "ad_banner_search_sg_hour_time";
    //Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_SEARCH_SG_INTERVAL_START_TIME = "ad_banner_search_sg_interval_start_time";
    public static final String AD_BANNER_SEARCH_SG_SUM_COUNT = "ad_banner_search_sg_sum_count";
    //评论Banner广告日交易缓存
    public static final String AD_BANNER_DETAIL_COMMENT = "ad_banner_detail_comment";
    /**
     * The comment banner keys are built on "ad_banner_comment". That differs from the value of
     * AD_BANNER_DETAIL_COMMENT just above ("ad_banner_detail_comment"), so these keys cannot be
     * produced by adding a suffix to that constant.
     */
    public static final String AD_BANNER_COMMENT_CSJ_DAY_COUNT = "ad_banner_comment_csj_day_count";
    public static final String AD_BANNER_COMMENT_CSJ_DAY_TIME = "ad_banner_comment_csj_day_time";
    public static final String AD_BANNER_COMMENT_CSJ_HOUR_COUNT = "ad_banner_comment_csj_hour_count";
    public static final String AD_BANNER_COMMENT_CSJ_HOUR_TIME = "ad_banner_comment_csj_hour_time";
    //评论Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_COMMENT_CSJ_INTERVAL_START_TIME = "ad_banner_comment_csj_interval_start_time";
    public static final String AD_BANNER_COMMENT_CSJ_SUM_COUNT = "ad_banner_comment_csj_sum_count";
    //评论Banner广告日交易缓存
    public static final String AD_BANNER_COMMENT_GDT_DAY_COUNT = "ad_banner_comment_gdt_day_count";
    public static final String AD_BANNER_COMMENT_GDT_DAY_TIME = "ad_banner_comment_gdt_day_time";
    public static final String AD_BANNER_COMMENT_GDT_HOUR_COUNT = "ad_banner_comment_gdt_hour_count";
    public static final String AD_BANNER_COMMENT_GDT_HOUR_TIME = "ad_banner_comment_gdt_hour_time";
    //评论Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_COMMENT_GDT_INTERVAL_START_TIME = "ad_banner_comment_gdt_interval_start_time";
    public static final String AD_BANNER_COMMENT_GDT_SUM_COUNT = "ad_banner_comment_gdt_sum_count";
    //评论Banner广告日交易缓存
    public static final String AD_BANNER_COMMENT_KS_DAY_COUNT = "ad_banner_comment_ks_day_count";
    public static final String AD_BANNER_COMMENT_KS_DAY_TIME = "ad_banner_comment_ks_day_time";
    public static final String AD_BANNER_COMMENT_KS_HOUR_COUNT = "ad_banner_comment_ks_hour_count";
    public static final String AD_BANNER_COMMENT_KS_HOUR_TIME = "ad_banner_comment_ks_hour_time";
    //评论Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_COMMENT_KS_INTERVAL_START_TIME = "ad_banner_comment_ks_interval_start_time";
    public static final String AD_BANNER_COMMENT_KS_SUM_COUNT = "ad_banner_comment_ks_sum_count";
    //评论Banner广告日交易缓存
    public static final String AD_BANNER_COMMENT_SG_DAY_COUNT = "ad_banner_comment_sg_day_count";
    public static final String AD_BANNER_COMMENT_SG_DAY_TIME = "ad_banner_comment_sg_day_time";
    public static final String AD_BANNER_COMMENT_SG_HOUR_COUNT = "ad_banner_comment_sg_hour_count";
    public static final String AD_BANNER_COMMENT_SG_HOUR_TIME = "ad_banner_comment_sg_hour_time";
    //评论Banner广告小时交易缓存时间间隔
    public static final String AD_BANNER_COMMENT_SG_INTERVAL_START_TIME = "ad_banner_comment_sg_interval_start_time";
    public static final String AD_BANNER_COMMENT_SG_SUM_COUNT = "ad_banner_comment_sg_sum_count";
    /**
     * The group constants from here down to AD_EXPRESS_HOME_PAGE each hold an ad_<group> string.
     * For most of them, appending "_" + segment + "_" + field gives the matching literal above;
     * for example, AD_BANNER_GAME + "_ks_hour_time" equals "ad_banner_game_ks_hour_time".
     */
    public static final String AD_EXPRESS_DRAW = "ad_express_draw";
    public static final String AD_EXPRESS_DIALOG = "ad_express_dialog";
    public static final String AD_BANNER_DETAIL = "ad_banner_detail";
    public static final String AD_BANNER_GAME = "ad_banner_game";
    public static final String AD_BANNER_MINE = "ad_banner_mine";
    public static final String AD_BANNER_SEARCH = "ad_banner_search";
    public static final String AD_SPLASH = "ad_splash";
    /**
     * AD_VIDEO_DIALOG is "ad_video_dialog", but the video reward keys at the top of the grid begin
     * "ad_video_reward". Unlike its neighbours, this constant is not a prefix of any ad counter
     * key in this class.
     */
    public static final String AD_VIDEO_DIALOG = "ad_video_dialog";
    /**
     * The shorter value "ad_express_home_page" on the next line is a prefix of this longer one.
     * The two are told apart only by an exact comparison, or by checking the longer one first.
     */
    public static final String AD_EXPRESS_HOME_PAGE_VERTICAL = "ad_express_home_page_vertical";
    public static final String AD_EXPRESS_HOME_PAGE = "ad_express_home_page";
    /**
     * FIRST_WATCH_NEW_AWARD is "first_watch_new_award", one more entry without the key_ prefix
     * that most of its neighbours carry.
     */
    public static final String FIRST_WATCH_NEW_AWARD = "first_watch_new_award";
    /**
     * KEY_OPEN_BOX_LAST_TIME and KEY_OPEN_BOX_INTERVAL share the key_open_box_ prefix but are
     * separate keys. This class sets neither their value types nor their units.
     */
    public static final String KEY_OPEN_BOX_LAST_TIME = "key_open_box_last_time";
    public static final String KEY_OPEN_BOX_INTERVAL = "key_open_box_interval";
    public static final String KEY_FINISH_EARN_TIME = "key_finish_earn_time";
    //渠道码
    public static final String KEY_AF_CHANNEL = "key_af_channel";
    //刮刮卡锁定日期
    public static final String KEY_SAVE_SCRATCH_LOCK_DATE = "key_scratch_lock_date";
    //刮刮卡锁定时间
    public static final String KEY_SCRATCH_LOCK_TIME = "key_scratch_lock_time";
    //刮刮卡倒计时时间
    public static final String KEY_SCRATCH_TIME = "key_scratch_time";
    //刮刮卡次数
    public static final String KEY_SCRATCH_NUM = "key_scratch_num";
    //转盘锁定日期
    public static final String KEY_SAVE_TURNTABLE_LOCK_DATE = "key_save_turntable_lock_date";
    //转盘锁定时间剩余时间
    public static final String KEY_TURNTABLE_LOCK_TIME = "key_turntable_lock_time";
    //转盘倒计时时间
    public static final String KEY_TURNTABLE_TIME = "key_turntable_time";
    /**
     * KEY_FINISH_EARN_TIME above and KEY_FINISH_EARN_START_TIME here are different strings.
     * "key_finish_earn_time" is not a prefix of "key_finish_earn_start_time", so a prefix match on
     * one does not pick up the other.
     */
    public static final String KEY_FINISH_EARN_START_TIME = "key_finish_earn_start_time";
    //是否第一次点击新手悬浮item
    public static final String KEY_FIRST_ACTIVITY = "key_first_activity";
    //睡眠任务睡眠时间
    public static final String KEY_EARN_SLEEP_SECOND = "key_earn_sleep_second";
    //睡眠任务金币
    public static final String KEY_EARN_SLEEP_COIN = "key_earn_sleep_coin";
    public static final String KEY_AUTOMATIC = "key_automatic";
    //引导上次展示时间
    public static final String KEY_GUIDE_SHOW_LAST_TIME = "key_guide_show_last_time";
    //新用户第一次兑换
    public static final String KEY_FIRST_EXCHANGE = "key_first_exchange";
    //悬浮钱包金额
    public static final String KEY_BALANCE_STRING = "key_balance_string";
    //任务详情
    public static final String KEY_TASKS_STRING = "key_tasks_string";
    /**
     * Only the key string is fixed here. This class does not define how the map named by the
     * constant is encoded under it.
     */
    public static final String KEY_RANDOM_TASK_COIN_ID_MAP = "key_random_task_coin_id_map";
    /**
     * This key shares the key_random_task_ prefix with the map key above, but it is a separate
     * string.
     */
    public static final String KEY_RANDOM_TASK_LAST_GET_ALL_TIME = "key_random_task_last_get_all_time";
    //进入APP总次数
    public static final String KEY_APP_LAUNCH_COUNT = "key_app_launch_count";
    public static final String KEY_LOAD_AD_TIMES = "key_load_ad_times";
    //广告展示屏幕锁
    public static final String KEY_LOCK_SCREEN = "key_lock_screen";
    //常驻通知栏
    public static final String KEY_CONSTANT_NOTIFICATION_SWITCH = "key_constant_notification_switch";
    //点击公众号任务次数
    public static final String KEY_CLICK_WX_FOUR_TIME_MISSION = "key_click_wx_four_time_mission";
    /**
     * The words four and three in these wx and ad keys are literal text inside the strings, not
     * values read from anywhere. Changing a count used in other code leaves these keys unchanged.
     */
    public static final String KEY_FIRST_TIME_BACK_FROM_WX = "key_first_time_back_from_wx";
    public static final String KEY_JUMP_WX_FOUR_TIME = "key_jump_wx_four_time";
    public static final String KEY_WATCH_THREE_TIME_AD = "key_watch_three_time_ad";
    //当前是否看视频
    public static final String KEY_CURRENT_IS_SEEVIDEO = "key_current_is_seevideo";
    public static final String KEY_MATCH = "key_match";
    /**
     * KEY_LAST_VALUE is the generic "key_last_value". The class does not say which value it holds,
     * so look at its callers before reusing it.
     */
    public static final String KEY_LAST_VALUE = "key_last_value";
    public static final String KEY_VOUCHER = "key_voucher";
    //oppo推送ID
    public static final String KEY_OPPO_REGISTERID = "key_oppo_registerid";
    /**
     * KEY_OAID ("key_oaid") and the two KEY_MAIN_OAID_PAGESHOW_FINISHED keys further down are
     * separate strings.
     */
    public static final String KEY_OAID = "key_oaid";
    //是否显示引导
    public static final String KEY_IS_SHOW_GUIDE_CURRENTDAY = "key_is_show_guide_currentday";
    public static final String KEY_SHARE_TIME = "key_share_time";
    public static final String KEY_PRIVACY = "key_privacy";
    //abtest首次安装
    public static final String KEY_ABTEST_FIRST_INSTALL = "key_abtest_first_install";
    //abtest用户分组
    public static final String KEY_AB_TEST_USER = "key_ab_test_user";
    //本地计步数
    public static final String KEY_LOCAL_STEPS = "key_local_steps";

    // 本地多出来的步数上传到服务器时间
    public static final String KEY_UPLOAD_STEP_TIME = "key_upload_step_time";

    //上次上传的步数
    public static final String KEY_UPLOAD_STEPS = "key_upload_steps";

    //登录成功的时间
    public static final String KEY_LOGIN_SUCCEED_TIME = "key_login_succeed_time";

    //策略请求成功的时间
    public static final String KEY_STRATETY_SUCCEED_TIME = "key_stratety_succeed_time";

    /**
     * The digit 6 is literal text in "key_report_event_type_6". This is a fixed key, not a
     * formatted one, so it covers no other event type.
     */
    public static final String KEY_REPORT_EVENT_TYPE_6 = "key_report_event_type_6";
    public static final String KEY_REPORT_TASK_TIME = "key_report_task_time";
    /**
     * The digits 339 are likewise literal text in this value, so the key must be written exactly.
     * It shares no prefix with KEY_STRATETY_SUCCEED_TIME.
     */
    public static final String KEY_LAST_TIME_LOAD_339_STRATEGY = "key_last_time_load_339_strategy";
    //锁屏
    public static final String KEY_LOCK_SCREEN_SWITCH_IN_STRATEGY = "key_lock_screen_switch_in_strategy";
    /**
     * KEY_LOCK_SCREEN ("key_lock_screen"), higher up, is a prefix of
     * KEY_LOCK_SCREEN_SWITCH_IN_STRATEGY and of every KEY_LOCK_SCREEN_ constant here, so only an
     * exact comparison keeps them apart. KEY_SETTINGS_LOCK_SCREEN_SHOW starts with key_settings_,
     * so that prefix does not catch it.
     */
    public static final String KEY_SETTINGS_LOCK_SCREEN_SHOW = "key_settings_lock_screen_show";
    /**
     * KEY_SETTINGS_NOTIFICATION_SHOW is separate from KEY_CONSTANT_NOTIFICATION_SWITCH and
     * IS_SHOW_SERVICE above. Nothing here links these notification keys, so each is read and
     * written under its own name.
     */
    public static final String KEY_SETTINGS_NOTIFICATION_SHOW = "key_settings_notification_show";
    /**
     * KEY_LOCK_SCREEN_AD_ID_1 and KEY_LOCK_SCREEN_AD_ID_2 differ only in the final digit.
     */
    public static final String KEY_LOCK_SCREEN_AD_ID_1 = "key_lock_screen_ad_id_1";
    public static final String KEY_LOCK_SCREEN_AD_ID_2 = "key_lock_screen_ad_id_2";
    //锁屏id
    public static final String KEY_LOCK_SCREEN_GROUP_ID = "key_lock_screen_group_id";
    /**
     * The group, plan and config lock-screen keys each have their own string. This class sets no
     * rule on how they relate.
     */
    public static final String KEY_LOCK_SCREEN_PLAN_ID = "key_lock_screen_plan_id";
    public static final String KEY_LOCK_SCREEN_CONFIG_ID = "key_lock_screen_config_id";

    // 上传oaid事件主页面加载完成
    public static final String KEY_MAIN_OAID_PAGESHOW_FINISHED = "key_main_oaid_pageshow_finished";
    /**
     * The trailing _2 makes this a second, independent key. "key_main_oaid_pageshow_finished" is a
     * prefix of it, so only an exact match tells the two apart.
     */
    public static final String KEY_MAIN_OAID_PAGESHOW_FINISHED_2 = "key_main_oaid_pageshow_finished_2";

    // 转盘分页id
    public static final String KEY_TURNTABLE2_SEQ = "key_turntable2_seq";
    /**
     * KEY_TURNTABLE2_SEQ and KEY_TURNTABLE2_GET_DETAIL_TIME use "turntable2", while
     * KEY_TURNTABLE_LOCK_TIME, KEY_TURNTABLE_TIME and KEY_TURNTABLE_FRAGMENT_LIST_ACID use
     * "turntable". The digit is part of the text, so the 2 keys do not share the key_turntable_
     * prefix.
     */
    public static final String KEY_TURNTABLE2_GET_DETAIL_TIME = "key_turntable2_get_detail_time";
    public static final String KEY_TURNTABLE_FRAGMENT_LIST_ACID = "key_turntable_fragment_list_acid";
    // 成语锁定日期
    public static final String KEY_SAVE_IDIOM_LOCK_DATE = "key_save_idiom_lock_date";
    /**
     * KEY_ROUND_TABLE_NUM is "key_round_table_num", spelled apart from the turntable keys, so it
     * matches none of their prefixes.
     */
    public static final String KEY_ROUND_TABLE_NUM = "key_round_table_num";
    // 兑换题数变动日期
    public static final String KEY_EXCHANGE_QUESTION_DATE = "key_exchange_question_date";
    // 兑换题数
    public static final String KEY_EXCHANGE_QUESTION_NUM = "key_exchange_question_num";
    /**
     * KEY_IDIOM_NUM is "key_idiom_num". KEY_EXCHANGE_QUESTION_DATE and KEY_EXCHANGE_QUESTION_NUM
     * just above form a separate date-and-count pair under their own key_exchange_question_
     * prefix.
     */
    public static final String KEY_IDIOM_NUM = "key_idiom_num";
    /**
     * The lock-date keys are not built alike. KEY_SAVE_SCRATCH_LOCK_DATE holds
     * "key_scratch_lock_date" without the save word, while KEY_SAVE_TURNTABLE_LOCK_DATE and
     * KEY_SAVE_IDIOM_LOCK_DATE keep it ("key_save_turntable_lock_date",
     * "key_save_idiom_lock_date"). This key, "key_idiom_lock_time", does not start with the idiom
     * date key's prefix.
     */
    public static final String KEY_IDIOM_LOCK_TIME = "key_idiom_lock_time";
    /**
     * KEY_CAN_LOAD_STRATEGY spells strategy in full, while KEY_STRATETY_SUCCEED_TIME above uses
     * "stratety". A text search for one spelling will not find the other key.
     */
    public static final String KEY_CAN_LOAD_STRATEGY = "key_can_load_strategy";
    /**
     * Both hint keys keep the spelling "hnit" in their values and differ only in the idiom or
     * scratch word. A corrected spelling would name different keys.
     */
    public static final String KEY_SHOW_IDIOM_TAB_HNIT_LAST_DAY = "key_show_idiom_tab_hnit_last_day";
    public static final String KEY_SHOW_SCRATCH_TAB_HNIT_LAST_DAY = "key_show_scratch_tab_hnit_last_day";
}
