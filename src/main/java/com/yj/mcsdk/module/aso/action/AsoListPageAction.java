package com.yj.mcsdk.module.aso.action;

import com.yj.mcsdk.module.asoandcpa.AsoAndCpaWaitTask;

/**
 * The ASO list route's last step: opens the ASO+CPA task list and waits until it shows
 * (AsoAndCpaWaitTask).
 */
public class AsoListPageAction extends AsoAndCpaWaitTask {
}
