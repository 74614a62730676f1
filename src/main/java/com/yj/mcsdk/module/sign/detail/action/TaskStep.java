/*
 * Numbered task stages with codes 1 to 6, each marked @Keep along with the enum itself.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.annotation.Keep;

@Keep
public enum TaskStep {
    @Keep
    PERMISSION_CHECK(1/*检查设备权限*/),
    @Keep
    TASK_APPLY(2),
    @Keep
    UNINSTALL_APP(3/*卸载*/),
    @Keep
    INSTALL_APP(4/*安装app*/),
    @Keep
    RUN_APP(5/*运行App*/),

    @Keep
    SUBMIT(6/*提交任务*/);

    public int code;

    TaskStep(int code) {
        this.code = code;
    }
}
