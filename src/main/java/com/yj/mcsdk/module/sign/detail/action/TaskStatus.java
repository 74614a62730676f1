/*
 * Step numbers saved under SignKeys.stepKey and compared numerically, so their order matters:
 * runApp (5) must stay above apply (2). fromValue maps unknown numbers, such as 0, to release.
 */
package com.yj.mcsdk.module.sign.detail.action;

import java.io.Serializable;

public enum TaskStatus implements Serializable {
    release(-1/*被任务被释放*/),
    display(1/*展示*/),
    apply(2),
    downloadApp(3),
    installApp(4/*安装app*/),
    runApp(5/*运行App*/),
    complete(6/*提交任务*/);
    public final int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public static TaskStatus fromValue(int value) {
        for (TaskStatus status : TaskStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        return release;
    }
}
