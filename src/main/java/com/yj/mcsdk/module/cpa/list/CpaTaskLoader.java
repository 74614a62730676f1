/*
 * A Task that opens CpaTaskListActivity and blocks its calling thread, polling every 200 ms, until
 * the activity reports it is running or 20 polls pass, then returns the input data unchanged.
 */
package com.yj.mcsdk.module.cpa.list;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

public class CpaTaskLoader extends Task<String, String> {

	@Override
	protected String run(String from, String data, ActionContext context, ActionCallback<String, String> callback) {
		AppContext.startActivity(CpaTaskListActivity.class, null);

		// wait up to 20 * 200ms for the activity to come up
		int waitCount = 0;
		while (!AppContext.isActivityRunning(CpaTaskListActivity.class) && waitCount < 20) {
			synchronized (this) {
				try {
					wait(200L);
					waitCount++;
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag before giving up the wait.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return data;
	}
}
