/*
 * Drives the stage of a CPA task where the target app must run. It waits until the target package
 * is running and reports status messages. It then records the run step through TaskUtil.pushStep
 * and counts one unit of progress for each second the package is seen running, until the task's
 * required duration is reached. For activity tasks it also checks usage events or running tasks
 * for the named activity in the foreground, and marks the progress done. The step reached and the
 * progress object are saved on finish and reloaded by fetchCached, so a later pass resumes with
 * both.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.PackageUtil;

import java.util.List;

public class AppTaskAction extends Task<TaskDetail, TaskProgress> {
    /**
     * Set once waitForProgress sees the task's activity in the foreground, which lets run report
     * completion without waiting for it again.
     */
    private boolean finished = false;
    /**
     * Highest step reached, as returned by TaskUtil.pushStep; it is persisted as "cpa_key_step"
     * and compared with BoostStep.runApp.value in the validity and retry checks.
     */
    private int step;

    @Override
    protected void onFinish(ActionContext context, TaskDetail param, TaskProgress connection, boolean success) {
        // Stores progress and step together so fetchCached can restore both; the step key is a
        // fixed string, not derived from getTag().
        getPrimary().edit().putObject(getTag(), connection).putInt("cpa_key_step", step).commit();
    }

    @Override
    protected String getTag() {
        return "AppTaskAction";
    }

    @Override
    protected TaskProgress fetchCached(ActionContext context, TaskDetail param) {
        // Restores the step as a side effect, defaulting to 0 when nothing was saved, so later
        // checks in this object use the saved value.
        step = getPrimary().getInt("cpa_key_step", 0);
        return (TaskProgress) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected boolean isValid(TaskDetail param, TaskProgress connection) {
        if (param == null || param.getCpaTask() == null || connection == null) {
            return false;
        }
        // Example: a duration of 60 needs progress of at least 60 and a step at or past runApp,
        // and activity tasks also need isDone(); a negative duration is never valid.
        long progress = param.getCpaTask().getTaskDuration();
        if (progress < 0) {
            return false;
        } else if (param.getCpaTask().isActivity()) {
            return super.isValid(param, connection) && connection.getProgress() >= progress && connection.isDone() && step >= BoostStep.runApp.value;
        }
        return super.isValid(param, connection) && connection.getProgress() >= progress && step >= BoostStep.runApp.value;
    }

    @Override
    protected TaskProgress run(TaskDetail param, TaskProgress connection, ActionContext context, ActionCallback<TaskDetail, TaskProgress> callback) {
        if (param == null || param.getCpaTask() == null) {
            return null;
        }
        // Whenever execute(...) returns false the method stops and hands back the progress
        // gathered so far; each blocking phase below is bracketed by such checks.
        if (!execute(callback, context, param, connection)) {
            return connection;
        }
        CpaTaskInfo cpaTask = param.getCpaTask();
        String packageName = cpaTask.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        // Reuses cached progress so seconds already counted carry over; a fresh object starts at
        // 0.
        TaskProgress temp = connection;
        if (temp == null) {
            temp = new TaskProgress();
        }

        temp.setTask(cpaTask);
        callback.onMessage(context, param, temp, getSession(), MessageInfo.create(String.format("正在检查%s的运行状态", cpaTask.getTaskName()), MessageIds.CHECKING_APP_RUNNING), isStarted());

        if (!execute(callback, context, param, temp)) {
            return temp;
        }
        // Blocks in 200 ms steps, with no time limit, until this app is in the foreground, the
        // package is running, or the task may no longer continue.
        waitForStartup(packageName);
        if (!canContinue()) {
            return temp;
        }
        // If the user is back in this app rather than the target, relaunch the package and give it
        // about 5 seconds to start; otherwise stop with the current progress.
        if (AppContext.isForeground()) {
            callback.onMessage(context, param, temp, getSession(), MessageInfo.create("已返回当前应用", MessageIds.RETURNED_TO_CURRENT_APP), isStarted());
            if (!execute(callback, context, param, temp)) {
                return temp;
            }
            if (!waitForPackageReady(packageName)) {
                return temp;
            }
        }
        callback.onMessage(context, param, temp, getSession(), MessageInfo.create(String.format("%s已经打开", cpaTask.getTaskName()), MessageIds.APP_OPENED), isStarted());
        if (!execute(callback, context, param, temp)) {
            return temp;
        }
        callback.onMessage(context, param, temp, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.RUN_UPDATING_STATUS), isStarted());
        // The step advances before any progress is counted, so the step condition in isValid can
        // only pass after this push has run.
        step = TaskUtil.pushStep(context, cpaTask, step, BoostStep.runApp);

        // On a failed push nothing is counted and the progress is returned as it stands.
        if (!TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, param, temp, getSession(), MessageInfo.createError("状态更新失败", MessageIds.APPLY_FAILED), isStarted());
            if (!execute(callback, context, param, temp)) {
                return temp;
            }
        } else {
            callback.onMessage(context, param, temp, getSession(), MessageInfo.create("状态更新成功", MessageIds.RUN_UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, param, temp)) {
                return temp;
            }
            // Non-activity tasks report done once the duration is reached; activity tasks report
            // done at once if the activity was already seen, otherwise only after it reaches the
            // foreground.
            if (waitForProgress(packageName, temp, param, context, callback)) {
                if (temp.getTask().isActivity()) {
                    if (!finished) {
                        if (waitUntilAppForeground(temp.getTask().getActivityName(), temp)) {
                            callback.onMessage(context, param, temp, getSession(), MessageInfo.create("运行任务已完成", MessageIds.RUN_TASK_DONE), isStarted());
                        }
                    } else {
                        callback.onMessage(context, param, temp, getSession(), MessageInfo.create("运行任务已完成", MessageIds.RUN_TASK_DONE), isStarted());
                    }
                } else {
                    callback.onMessage(context, param, temp, getSession(), MessageInfo.create("运行任务已完成", MessageIds.RUN_TASK_DONE), isStarted());
                }
            }
            if (!execute(callback, context, param, temp)) {
                return temp;
            }
        }
        return temp;
    }

    /**
     * Launches the package and polls every 200 ms; after 26 counted waits, about 5.2 seconds, it
     * gives up and returns false. An interrupted wait is not counted.
     */
    private boolean waitForPackageReady(String packageName) {
        PackageUtil.launch(packageName);
        int count = 0;
        while (!PackageUtil.isRunning(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                    count++;

                    if (count > 5 * 5) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    private void waitForStartup(String packageName) {
        while (!AppContext.isForeground() && !PackageUtil.isRunning(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Counts one unit of progress per second while the target package is running.
    private boolean waitForProgress(String packageName, TaskProgress task, TaskDetail param, ActionContext context, ActionCallback<TaskDetail, TaskProgress> callback) {

        long progress = task.getTask().getTaskDuration();
        boolean firstLog = true;
        // Each pass waits one second. Example: with a duration of 60 and the package running every
        // second, onProgress is called 60 times, from 1/60 to 60/60, and then the loop ends. While
        // the package is not running no progress is added, and the continue message is sent once
        // while this app is in the foreground, until a counted tick resets firstLog.
        while (task.getProgress() < progress && canContinue()) {
            synchronized (this) {
                try {
                    wait(1000);
                    // Checked on every tick before the running test, so done can be set even on a
                    // tick that adds no progress.
                    if (task.getTask().isActivity() &&
                            isAppForeground(task.getTask().getActivityName(), task)) {
                        task.setDone(true);
                        finished = true;
                    }
                    if (PackageUtil.isRunning(packageName)) {
                        task.setProgress(task.getProgress() + 1);
                        callback.onProgress(context, param, task, getSession(), task.getProgress(), progress, isStarted());
                        firstLog = true;
                    } else {
                        if (AppContext.isForeground() && firstLog) {
                            callback.onMessage(context, param, task, getSession(), MessageInfo.create("继续任务", MessageIds.RUN_CONTINUE_TASK), isStarted());
                            firstLog = false;
                        }
                        if (execute(callback, context, param, task)) {
                            continue;
                        }
                        return false;
                    }
                    // Reached only after a counted tick, so each counted second also posts a
                    // RUN_CONTINUE_TASK message.
                    callback.onMessage(context, param, task, getSession(), MessageInfo.create("继续任务", MessageIds.RUN_CONTINUE_TASK), isStarted());
                    firstLog = true;
                    if (execute(callback, context, param, task)) {
                        continue;
                    }
                    return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns false when the loop ended because the task may not continue, rather than because
        // the duration was reached.
        callback.onMessage(context, param, task, getSession(), MessageInfo.create("继续任务", MessageIds.RUN_CONTINUE_TASK), isStarted());
        return canContinue();
    }

    /**
     * Callers pass the activity name here, not a package name; it polls once a second with no time
     * limit.
     */
    private boolean waitUntilAppForeground(String packageName, TaskProgress task) {
        while (!isAppForeground(packageName, task) && canContinue()) {
            synchronized (this) {
                try {
                    wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    /**
     * Reports whether the given name is in the foreground. On Lollipop and later it takes the most
     * recent MOVE_TO_FOREGROUND event from the last 30 minutes (30 * 60 * 1000 ms) and checks
     * whether its class name contains the name. Before Lollipop it looks for an exact match with
     * the top activity of up to 20 running tasks. A match sets done to true, and a null name or
     * null class name clears it. Any other miss, and any exception, returns false and leaves done
     * unchanged.
     */
    private boolean isAppForeground(String packageName, TaskProgress task) {
        if (packageName == null) {
            task.setDone(false);
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usm = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm != null) {
                    long now = System.currentTimeMillis();
                    UsageEvents usageEvents = usm.queryEvents(now - 30 * 60 * 1000, now);
                    if (usageEvents != null) {
                        UsageEvents.Event currentEvent = new UsageEvents.Event();
                        // Keeps the last foreground event in query order, which is taken as the
                        // current foreground activity.
                        while (usageEvents.hasNextEvent()) {
                            UsageEvents.Event event = new UsageEvents.Event();
                            usageEvents.getNextEvent(event);
                            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                currentEvent = event;
                            }
                        }
                        String current = currentEvent.getClassName();
                        if (current == null) {
                            task.setDone(false);
                            return false;
                        }

                        if (current.contains(packageName)) {
                            task.setDone(true);
                            return true;
                        }
                    }
                }
            } else {
                ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTasks
                        = am.getRunningTasks(20);
                for (int i = 0; i < runningTasks.size(); i++) {
                    if (runningTasks.get(i).topActivity.getClassName().equals(packageName)) {
                        task.setDone(true);
                        return true;
                    }
                }
            }

        } catch (Exception ex) {
        }
        return false;
    }


    @Override
    protected boolean canRetry(TaskProgress connection) {
        // Uses the same thresholds as isValid but without the base-class check; e.g. for a plain
        // task with duration 30, progress 30, a step at runApp and canContinue true allows a
        // retry.
        if (connection == null || connection.getTask() == null) {
            return false;
        }
        long runTime = connection.getTask().getTaskDuration();
        if (runTime < 0) {
            return false;
        } else if (connection.getTask().isActivity()) {
            return connection.getProgress() >= runTime && connection.isDone() && canContinue() && step >= BoostStep.runApp.value;
        } else {
            return connection.getProgress() >= runTime && canContinue() && step >= BoostStep.runApp.value;
        }
    }
}
