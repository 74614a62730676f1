/*
 * Holds the fixed base addresses for the food, game, video and user services and builds page
 * addresses by appending a path to one of those bases.
 */
package com.jr.frame.api.constant;

/**
 *
 * api地址
 */
public class ApiUrls {
    //美食
    public static final String foodApiUrl                               ="http://food.api.recipes.example";
    //游戏
    public static final String gameApiUrl                               ="http://game.api.games.example";
    //视频
    public static final String videoApiUrl                              ="https://video.games.example";

    /**
     * Both of these pages hang off the food base, so the terms page becomes the food base followed
     * by /termsOfUse.
     */
    public static final String termsOfUseUrl                            =foodApiUrl + "/termsOfUse";
    public  static final String protocolRegistrationUrl                  =foodApiUrl + "/protocolRegistration";

    //用户服务接口
    public static final String userApiUrl                               ="http://user.api.members.example";

    /**
     * Unlike the other bases, this value ends with a slash, so a relative path can be appended
     * directly.
     */
    public static final String uploadUrl                               ="http://upload.members.example/";

     //用户服务器网站
    public static final String userSiteUrl                                  = "http://user.members.example";

    //用户服务器目录
    public static final String userServerUrl                              = userSiteUrl ;
    //提现+任务奖励页H5
    public static final String withdrawUrl                                  = userSiteUrl + "/withdraw";

    //奖励
    public static final String gpUrl                                        = userSiteUrl + "/gp";

    //余额
    public static final String ciUrl                                        = userSiteUrl + "/ci";

    //用户协议
    public static final String userAgreementUrl                        = userSiteUrl + "/userAgreement";

    //隐私政策
    public static final String privacyPolicyUrl                        = userSiteUrl + "/privacyPolicy";

}
