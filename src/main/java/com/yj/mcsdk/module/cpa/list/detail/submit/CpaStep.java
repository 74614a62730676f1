/*
 * Ordered stages of a CPA task, each with a numeric code running from 1 for the permission check
 * to 6 for submission.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.annotation.Keep;

@Keep
public enum CpaStep {
    @Keep
    PERMISSION_CHECK(1),//权限检查
    @Keep
    TASK_APPLY(2),//任务申请
    @Keep
    UNINSTALL_APP(3),//卸载App
    @Keep
    INSTALL_APP(4),//安装App
    @Keep
    RUN_APP(5),//打开App
    @Keep
    SUBMIT(6);//任务提交

    public int code = 0;

    CpaStep(int code) {
        this.code = code;
    }
}
