package com.yj.mcsdk;

public class SdkContext {
    private ServiceConfig delegate;

    void setDelegate(ServiceConfig delegate) {
        this.delegate = delegate;
    }

    private static class InstanceHolder {
        private static SdkContext instance = new SdkContext();
    }

    public static SdkContext getInstance() {
        return InstanceHolder.instance;
    }

}
