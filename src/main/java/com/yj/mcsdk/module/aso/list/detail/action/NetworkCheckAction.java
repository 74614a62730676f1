/*
 * Makes sure the app market named by the task is installed before the task goes on, and yields a
 * TaskDetail that wraps the task. If the market is missing, it downloads the market's APK from the
 * task's URL into the app's external files folder, reporting percent progress. It then hands the
 * file to PackageUtil.install and polls every 200 ms until the package appears or the task can no
 * longer continue. Between steps it rechecks execute(), so a chain that may not run returns null
 * at the next checkpoint.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.text.TextUtils;

import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.download.listener.ProgressListener;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.PackageUtil;

import java.io.File;

/**
 * The task's store check (step 4, TaskType.STORE_CHECK): makes sure the app market that the task
 * searches in is installed; if not, downloads it from the task's market URL and has the system
 * install it, then hands the task on to the install step.
 */
public class NetworkCheckAction extends Task<TaskRecord, TaskDetail> {

    @Override
    protected String getTag() {
        return "NetworkCheckAction";
    }

    @Override
    protected TaskDetail run(final TaskRecord input, final TaskDetail s, final ActionContext c, final ActionCallback<TaskRecord, TaskDetail> callback) {
        // A null input or task, or a chain that may not run, ends the step with null and no
        // messages.
        if (input == null || input.getTask() == null || !execute(callback, c, input, s)) return null;
        AsoTask task = input.getTask();
        String market = task.getMarketPkgName();
        callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在检查应用商城是否安装", MessageIds.STORE_INSTALL_CHECK), isStarted());
        if (!execute(callback, c, input, s)) return null;
        if (!PackageUtil.isInstalled(market)) {
            // The detail page asks the user first: it pauses the chain until the dialog is closed.
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("没有安装应用商城", MessageIds.STORE_DOWNLOAD_START), isStarted());
            // Without a download URL there is nothing to fetch, so the step ends with null.
            if (!execute(callback, c, input, s) || TextUtils.isEmpty(task.getAppMarketDownloadUrl())) return null;
            String path;
            try {
                path = HttpClient.Download.request(task.getAppMarketDownloadUrl())
                        .folder(getContext().getExternalFilesDir(null).getPath())
                        .tag(task.getAppMarketDownloadUrl())
                        .progressListener(new ProgressListener() {
                            @Override
                            public void onProgress(int percent, long current, long total) {
                                // Progress is reported on a fixed 0 to 100 scale taken from the
                                // download's own percent.
                                callback.onProgress(c, input, s, getSession(), percent, 100, isStarted());
                            }
                        }).execute();
            } catch (Exception e) {
                // Any exception from the download is reported as a FAILED error message, and the
                // step returns null.
                callback.onMessage(c, input, s, getSession(), MessageInfo.createError("应用商城下载失败", MessageIds.FAILED), isStarted());
                return null;
            }
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("应用商城下载成功", MessageIds.STORE_DOWNLOAD_SUCCESS), isStarted());
            if (!execute(callback, c, input, s)) return null;
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在安装应用商城", MessageIds.STORE_INSTALLING), isStarted());
            PackageUtil.install(new File(path));
            // The install finishes in the system installer, so the loop waits 200 ms at a time on
            // this object's monitor and rechecks the package until it is installed or
            // canContinue() turns false.
            while (!PackageUtil.isInstalled(market) && canContinue()) {
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!canContinue()) return null;
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("已经安装应用商城", MessageIds.STORE_INSTALLED), isStarted());
            if (!execute(callback, c, input, s)) return null;
        }
        TaskDetail detail = new TaskDetail();
        detail.setApp(task);
        return detail;
    }

    @Override
    protected boolean canRetry(TaskDetail detail) {
        // A retry is offered only for a result whose task market is now installed, and only while
        // the task may still continue.
        return detail != null && detail.getApp() != null && PackageUtil.isInstalled(detail.getApp().getMarketPkgName()) && canContinue();
    }
}
