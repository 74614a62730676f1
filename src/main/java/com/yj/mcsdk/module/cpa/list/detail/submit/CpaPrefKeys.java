/*
 * Package-private preference key names. The install actions store their step under STEP_KEY and
 * the package install time under INSTALL_TIME_KEY.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

public class CpaPrefKeys
{

	/** 上一次的安装步骤 **/
	static final String STEP_KEY = "cpa_key_step";

	/** 程序安装时间 **/
	static final String INSTALL_TIME_KEY = "cpa_install_time";

	/** 标示已经请求过悬浮窗 **/
	static final String REQUEST_FLOATING_KEY = "cpa_key_has_request_floating";

}
