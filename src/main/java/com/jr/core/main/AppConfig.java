package com.jr.core.main;

/**
 * App Config
 * 用于记录App中的开关配置类等
 */
public final class AppConfig {

    // 是否是调试模式
    public static final boolean DEBUG = false;
    // 包名
    public static final String APPLICATION_ID = "com.jr.core.main";
    // 构建类型
    public static final String BUILD_TYPE = "release";
    // 渠道包标识
    public static final String FLAVOR = "";
    // 版本号
    public static final int VERSION_CODE = 3;
    // 版本名称
    public static final String VERSION_NAME = "1.0.3";
    //是否记录Log
    public static final boolean ENABLE_LOG = false;
}
