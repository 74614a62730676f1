package com.jr.frame.api.constant;

/**
 *
 * 启动器使用的 key
 */
public class IntentKeys {
    //使用obj传递一个对象给下一个启动器界面
    public static final String extraObjKey          = "obj";
    //使用value传递一个基本数据(string,int)给下一个启动器界面
    public static final String extraValueKey        = "value";
    //启动器携带的token
    public static final String tokenKey             = "token";
    //启动器携带的uid
    public static final String uidKey               = "uid";
    //启动器携带的level
    public static final String levelKey             = "level";
    //加载url的key
    public static final String urlKey               = "url";
    //加载标题的key
    public static final String titleKey             = "title";
    //携带app的当前版本信息
    public static final String appVersionKey        = "appVersion";
    //请求code
    public static final int    requestCodeLimit     = 9999;
    //请求code=61
    public static final int    requestCodeSixtyOne   = 61;
    //请求code=161
    public static final int    requestCodeOneSixtyOne= 161;
    //请求code=63
    public static final int    requestCodeSixtyThree = 63;
    //请求code=68
    public static final int    requestCodeSixtyEight = 68;
    //请求code=102
    public static final int    requestCodeOne       = 102;
    //请求code=101
    public static final int    requestCodeTwo       = 101;
    //响应code=1100
    public static final int    resultCodeOneOneHundred = 1100;
    //响应code=1105
    public static final int    resultCodeOneOneZeroFive = 1105;
    //响应code=1101
    public static final int    resultCodeOneOneOneOne = 1101;
}
