/*
 * Names task stages with explicit numeric codes, so the values do not depend on declaration order;
 * no constant has code 7, and SUBMIT is 8.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.annotation.Keep;

@Keep
public enum TaskType {
    @Keep PERMISSION_CHECK(1),

    @Keep TASK_APPLY(2),

    @Keep UNINSTALL_APP(3),

    @Keep STORE_CHECK(4),

    @Keep INSTALL_APP(5),

    @Keep RUN_APP(6),

    @Keep SUBMIT(8);

    public int code;

    TaskType(int code) {
        this.code = code;
    }
}
