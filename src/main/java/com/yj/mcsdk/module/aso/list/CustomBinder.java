package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.recycler.ViewHolder;

/**
 * A host's own ASO row: its layout for a task and how the row shows the task (TaskItemBinder).
 */
public interface CustomBinder {

    int getViewType(int position, AsoTask task);

    void bindView(int position, AsoTask task, ViewHolder holder);
}
