/*
 * Input handed to later actions: the AsoTask plus the provider of captured connection strings.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.module.aso.list.AsoTask;

import java.io.Serializable;

/**
 * 每个任务输入参数
 *
 */
public class AsoTaskParam implements Serializable {
    private static final long serialVersionUID = 7289201481022532337L;

    private AsoTask               task;
    /**
     * Marked transient, so Java serialization leaves it out and a deserialized copy has a null
     * provider; ConnectionAction sets it on every object it builds.
     */
    private transient StringListProvider connection;

    public AsoTaskParam() {
    }

    public AsoTask getTask() {
        return task;
    }

    public void setTask(AsoTask task) {
        this.task = task;
    }

    public StringListProvider getConnection() {
        return connection;
    }

    public void setConnection(StringListProvider connection) {
        this.connection = connection;
    }

}
