/*
 * Serializable record of one CPA app's install: its task info, its install time (0 until set) and
 * a status. Getters are public, while setters are package-private, so only classes in this package
 * can change a record.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

public class AppInstallRecord implements Serializable {

	private static final long serialVersionUID = 5438151697905646692L;

	public enum Status {

		/**
		 * ERROR is the only status, and its text is empty.
		 */
		ERROR("");

		public String text;

		private Status(String text) {
			this.text = text;
		}
	}

	/** Cpa app信息 **/
	private CpaTaskInfo appInfo;

	/** app的安装时间 **/
	private long installTime = 0;

	/** 安装状态 **/
	private Status status;

	public CpaTaskInfo getAppInfo() {
		return appInfo;
	}

	void setAppInfo(CpaTaskInfo appInfo) {
		this.appInfo = appInfo;
	}

	public long getInstallTime() {
		return installTime;
	}

	void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public Status getStatus() {
		return status;
	}

	void setStatus(Status status) {
		this.status = status;
	}
}
