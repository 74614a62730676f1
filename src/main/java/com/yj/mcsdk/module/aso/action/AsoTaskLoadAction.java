package com.yj.mcsdk.module.aso.action;

import com.yj.mcsdk.task.AsoListTask;

/**
 * The ASO routes' load step: after the init data, it fetches the ASO task list (AsoListTask).
 */
public class AsoTaskLoadAction extends AsoListTask {
}
