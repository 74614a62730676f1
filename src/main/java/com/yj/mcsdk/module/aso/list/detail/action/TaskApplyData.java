/*
 * Result of applying for a task, holding only the AsoTask; applyTask in this package sets it
 * through the package-private setter.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.module.aso.list.AsoTask;

import java.io.Serializable;

/**
 * 申请任务返回数据
 */
public class TaskApplyData implements Serializable{
	private static final long serialVersionUID = -7663895659658715550L;
	private AsoTask task;
	public AsoTask getTask() {
		return task;
	}

	void setTask(AsoTask task) {
		this.task = task;
	}
}
