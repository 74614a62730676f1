package com.yj.mcsdk.dialog;

import android.content.Context;

import com.yj.mcsdk.module.aso.list.AsoTask;

/**
 * The prompt at a task's end that offers what comes next: the next task (its icon, name and
 * price) or an ad's picture, with the DialogBuilder's title, message and buttons.
 */
public class TaskDialogBuilder extends DialogBuilder {

    public static TaskDialogBuilder create(Context context) {
        return new TaskDialogBuilder(context);
    }

    private TaskDialogBuilder(Context context) {
        super(context);
    }

    public TaskDialogBuilder setTask(AsoTask task) {
        dialog.setBanner(task.getAppIconUrl());
        dialog.setDesc(task.getAppName() + "  " + task.getShowPrice());
        return this;
    }

    public TaskDialogBuilder setImageUrl(String url) {
        dialog.setBanner(url);
        return this;
    }
}
