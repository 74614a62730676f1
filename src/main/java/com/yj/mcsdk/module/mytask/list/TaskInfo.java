package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;

/**
 * 我的任务列表中的任务信息
 */
@Keep
public interface TaskInfo extends Serializable {
    /**
     * 获取应用图标路径
     */
    @Keep
    public String getAppIcon();

    /**
     * 获取应用名称
     */
    @Keep
    public String getAppName();

    /**
     * 获取任务备注说明
     */
    @Keep
    public String getRemark();

    /**
     * 任务时间相关的提示
     */
    @Keep
    public String getTimeTip();
}
