/*
 * Serializable result of the permission check, holding the task it ran for; setApp is
 * package-private, so only code in this package sets it.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

/**
 * 任务检查实体类
 */
@SuppressWarnings("JavaDoc")
public class CheckState implements Serializable {

    private static final long serialVersionUID = 7011001610957950226L;
    private CpaTaskInfo app;

    public CpaTaskInfo getApp() {
        return app;
    }

    void setApp(CpaTaskInfo app) {
        this.app = app;
    }

}
