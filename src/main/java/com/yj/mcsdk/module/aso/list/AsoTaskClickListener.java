package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.recycler.ViewHolder;

/**
 * A host's own ASO row in the ASO+CPA list: its layout for a task and how the row shows the task
 * (AsoTaskItemBinder); a click still opens the task.
 */
public interface AsoTaskClickListener {

    int getLayoutId(int position, AsoTask task);

    void bindItem(int position, AsoTask task, ViewHolder holder);
}
