/*
 * Serializable holder for a task's title, description and app. The setters are package-private, so
 * only classes in this package fill it, while the getters are public.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import java.io.Serializable;

import com.yj.mcsdk.module.aso.list.AsoTask;

public class TaskDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 5222056304495686118L;
    private String title;
    private String description;
    private AsoTask app;

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public AsoTask getApp() {
        return app;
    }

    void setApp(AsoTask app) {
        this.app = app;
    }
}
