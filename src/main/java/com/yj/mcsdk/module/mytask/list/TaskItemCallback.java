/*
 * Lets a host replace the default task row: getViewType chooses the row layout and bindItem fills
 * that row.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.ViewHolder;

@Keep
public interface TaskItemCallback {

    /**
     * 获取任务列表视图类型（用于自定义行的Xml布局文件和自定义数据绑定）
     */
    @Keep
    public int getViewType(int position, TaskInfo taskInfo);

    /**
     * 自绑定任务行数据，该方法配合[getViewType]使用
     */
    @Keep
    public void bindItem(int position, TaskInfo taskInfo, ViewHolder holder);
}
