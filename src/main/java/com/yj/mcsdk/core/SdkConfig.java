package com.yj.mcsdk.core;

/**
 * The SDK's settings: the app key and the session key issued to the host (the builder's app
 * secret), the host's user info, and what the server's init answered.
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    private String appKey;
    private String sessionKey;
    private String info;
    private boolean initialized;
    private String hasAso;
    private String hasCpa;

    public static SdkConfig getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * The app secret is the session key that requests are encrypted with.
     */
    public void setAppSecret(String appSecret) {
        this.sessionKey = appSecret;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The host's info that SdkCore.postInfo hands on is its user's id.
     */
    public String getUserId() {
        return info;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setHasAso(String hasAso) {
        this.hasAso = hasAso;
    }

    public void setHasCpa(String hasCpa) {
        this.hasCpa = hasCpa;
    }
}
