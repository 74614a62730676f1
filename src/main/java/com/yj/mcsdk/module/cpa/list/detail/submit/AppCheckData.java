/*
 * Serializable holder that pairs a CPA task with a StringListProvider; only the task is
 * serialized, so after a restore the provider is null and must be set again.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

/**
 * App安装信息
 */
@SuppressWarnings("JavaDoc")
public class AppCheckData implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7289201481022532337L;
    private CpaTaskInfo app;
    private transient StringListProvider installInfo;

    public CpaTaskInfo getApp() {
        return app;
    }

    public void setApp(CpaTaskInfo app) {
        this.app = app;
    }

    public StringListProvider getInstallInfo() {
        return installInfo;
    }

    public void setInstallInfo(StringListProvider installInfo) {
        this.installInfo = installInfo;
    }
}
