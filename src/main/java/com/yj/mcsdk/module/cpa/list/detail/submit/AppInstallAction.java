/*
 * Drives a CPA task from download to install. Unless the package is already on the device, it
 * makes sure a valid APK is in the app's files folder (downloading it with progress updates if
 * needed), pushes the download step, copies the APK to the cache folder, installs it and waits for
 * it. It then pushes the install step. performInstall sends each stage's message through the
 * callback and calls execute after it, stopping and returning the current detail whenever execute
 * reports false. installStep is loaded and saved through the primary store and compared with
 * BoostStep.installApp by canInstall and isInstalled.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.download.DownloadRequest;
import com.yj.mcsdk.http.download.listener.ProgressListener;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.PackageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallAction extends Task<TaskState, TaskDetail> {

	/**
	 * Step reached so far. It starts at 0, is restored by loadState, is replaced by each
	 * TaskUtil.pushStep result and is persisted by saveState.
	 */
	private int installStep;
	/**
	 * One map is reused for every progress event. Its "downloaded" entry holds the megabytes
	 * downloaded as text, and the same instance is posted to EventBus each time.
	 */
	private Map<String, String> progressParams = new HashMap<String, String>();

	public AppInstallAction() {
	}

	@Override
	protected TaskDetail fetchCached(ActionContext context, TaskState data) {
		return loadState(context, data);
	}

	@Override
	protected TaskDetail run(TaskState data, TaskDetail params, ActionContext context,
							 ActionCallback<TaskState, TaskDetail> callback) throws JSONException {
		// A JSONException from reading the download URL propagates out of run.
		return performInstall(data, params, context, callback);
	}

	@Override
	protected void onBegin(ActionContext context, TaskState data, TaskDetail params,
			ActionListener listener) {
		// onFinished runs the base onBegin first, then does this action's own start work.
		onFinished(context, data, params, listener);
	}

	@Override
	protected void onFinish(ActionContext context, TaskState data, TaskDetail result,
			boolean canceled) {
		saveState(context, data, result, canceled);
	}

	@Override
	protected String getTag() {
		// The detail is cached under this tag, apart from AppDownloadInstallAction's key.
		return "AppInstallAction";
	}

	@Override
	protected boolean canRetry(TaskDetail cached) {
		// Retry needs the package installed, canContinue() true and installStep at installApp or
		// beyond.
		return isInstalled(cached);
	}

	@Override
	protected boolean isValid(TaskState data, TaskDetail cache) {
		return canInstall(data, cache);
	}

	/**
	 * A missing detail or task info gives false before any package lookup. Otherwise the base
	 * check must pass, installStep must be at least installApp and the package must be on the
	 * device.
	 */
	protected boolean canInstall(TaskState data, TaskDetail cache) {
		return super.isValid(data, cache)
				&& cache != null
				&& cache.getCpaTask() != null
				&& installStep >= BoostStep.installApp.value
				&& PackageUtil.isInstalled(cache.getCpaTask().getPackageName());
	}

	protected TaskDetail performInstall(TaskState state, TaskDetail cache, ActionContext context,
										ActionCallback<TaskState, TaskDetail> callback) throws JSONException {
		// Without task info, null is returned rather than a detail.
		if (state == null || state.getCpaTask() == null) {
			return null;
		}

		if (!execute(callback, context, state, cache)) {
			return cache;
		}

		CpaTaskInfo cpaTaskInfo = state.getCpaTask();
		String packageName = cpaTaskInfo.getPackageName();
		// The URL is the "FileUrl" field of the first initial step, parsed as a JSON string. A
		// missing field throws JSONException before the package name is even checked.
		String downloadUrl = new JSONObject((String) cpaTaskInfo.getCpaTaskInitialSteps().get(0)).getString("FileUrl");
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		// 开始检查安装状态
		if (cache == null) {
			cache = new TaskDetail();
		}

		// Binding the task to the detail lets downloadFile read the task name from it and gives
		// saveState's callers the package name.
		cache.setCpaTask(cpaTaskInfo);
		callback.onMessage(context, state, cache, getSession(),
				MessageInfo.create(String.format("开始检查%s的安装状况", cpaTaskInfo.getTaskName()), MessageIds.CHECKING_INSTALL), isStarted());

		if (!execute(callback, context, state, cache)) {
			return cache;
		}

		// Stays true when the package is already installed, so the whole download-and-install
		// block is skipped and the flow goes straight to the install-done message and the
		// installApp push.
		boolean downloaded = true;
		// 检测apk是否已安装
		if (!PackageUtil.isInstalled(packageName)) {
			if (!execute(callback, context, state, cache)) {
				return cache;
			}

			// True when a valid APK is already present or the download succeeded. A failed
			// download has already sent its own error message.
			downloaded = ensureDownloaded(downloadUrl, state, cache, context, callback);

			if (!execute(callback, context, state, cache)) {
				return cache;
			}

			// Checked after execute, so a stop takes effect before the download result is looked
			// at.
			if (!downloaded) {
				return cache;
			}

			callback.onMessage(context, state, cache, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.DOWNLOAD_UPDATING_STATUS), isStarted());
			if (!execute(callback, context, state, cache)) {
				return cache;
			}

			// The download step is pushed even when the file was already cached. pushStep's result
			// becomes the new installStep, and success is read from isPushSucceeded().
			installStep = TaskUtil.pushStep(context, cpaTaskInfo, installStep, BoostStep.downloadApp);
			if (!TaskUtil.isPushSucceeded()) {
				callback.onMessage(context, state, cache, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.APPLY_FAILED), isStarted());
				if (!execute(callback, context, state, cache)) {
					return cache;
				}
				return cache;
			} else {
				callback.onMessage(context, state, cache, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.DOWNLOAD_UPDATE_STATUS_SUCCESS), isStarted());
				if (!execute(callback, context, state, cache)) {
					return cache;
				}
			}

			// The path is rebuilt from the URL, not taken from the title that downloadFile set.
			File downloadFile = getLocalFile(downloadUrl);
			if (downloadFile == null) {
				return cache;
			}

			// %S upper-cases the argument, so a task named "abc" appears as "ABC" in this message.
			callback.onMessage(context, state, cache, getSession(), MessageInfo.create(String.format("正在安装%S", cpaTaskInfo.getTaskName()), MessageIds.INSTALLING_APP), isStarted());
			if (!execute(callback, context, state, cache)) {
				return cache;
			}

			boolean installed = installPackage(downloadFile, packageName);
			// The install time is recorded right after installing, as -1 if the package still is
			// not found.
			getPrimary().edit()
					.putLong(CpaPrefKeys.INSTALL_TIME_KEY, getLastUpdateTime(cpaTaskInfo.getPackageName()))
					.commit();

			// A stop during installation returns without any further message.
			if (!canContinue()) {
				return cache;
			}

			// A failed install sends an error and returns without pushing installApp.
			if (!installed) {
				callback.onMessage(context, state, cache, getSession(), MessageInfo.createError(String.format("%s尚未安装完成", cpaTaskInfo.getTaskName()), MessageIds.FAILED), isStarted());
				return cache;
			}
		}

		// Both fresh installs and packages that were already present continue from here.
		if (!execute(callback, context, state, cache)) {
			return cache;
		}

		callback.onMessage(context, state, cache, getSession(), MessageInfo.create(String.format("%s已经安装完成", cpaTaskInfo.getTaskName()), MessageIds.INSTALL_DONE), isStarted());
		if (!execute(callback, context, state, cache)) {
			return cache;
		}

		callback.onMessage(context, state, cache, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.INSTALL_UPDATING_STATUS), isStarted());
		if (!execute(callback, context, state, cache)) {
			return cache;
		}

		// The install step is pushed last, and its outcome is read from isPushSucceeded().
		installStep = TaskUtil.pushStep(context, cpaTaskInfo, installStep,
				BoostStep.installApp);
		if (TaskUtil.isPushSucceeded()) {
			callback.onMessage(context, state, cache, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.INSTALL_UPDATE_STATUS_SUCCESS), isStarted());
			if (!execute(callback, context, state, cache)) {
				return cache;
			}
		} else {
			callback.onMessage(context, state, cache, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.APPLY_FAILED), isStarted());
			if (!execute(callback, context, state, cache)) {
				return cache;
			}
			return cache;
		}

		return cache;
	}

	protected void saveState(final ActionContext context, TaskState data, TaskDetail result,
			final boolean canceled) {
		// With no task info there is no package name to time, so nothing is written.
		if (data == null || data.getCpaTask() == null) {
			return;
		}

		getPrimary().edit()
				.putObject(getTag(), result)
				.putInt(CpaPrefKeys.STEP_KEY, installStep)
				.putLong(CpaPrefKeys.INSTALL_TIME_KEY, getLastUpdateTime(data.getCpaTask().getPackageName()))
				.commit();
	}

	protected TaskDetail loadState(ActionContext context, TaskState data) {
		// A missing step reads as 0 and a missing detail as null.
		installStep = getPrimary().getInt(CpaPrefKeys.STEP_KEY, 0);
		return (TaskDetail) getPrimary().getObject(getTag(), null);
	}

	/**
	 * Runs the base onBegin, calls HttpClient.cancel with the SDK API URL, then refreshes the
	 * stored install time when the detail has task info.
	 */
	protected void onFinished(final ActionContext context, TaskState data, TaskDetail cache,
			ActionListener listener) {
		super.onBegin(context, data, cache, listener);
		HttpClient.cancel(SdkContext.getApiUrl());

		if (cache != null && cache.getCpaTask() != null) {
			getPrimary().edit()
					.putLong(CpaPrefKeys.INSTALL_TIME_KEY, getLastUpdateTime(cache.getCpaTask().getPackageName()))
					.commit();
		}
	}

	/** 检测指定的单条记录对应的CPA是否已经安装完成 **/
	protected boolean isInstalled(TaskDetail cache) {
		if (cache != null)
		{
			CpaTaskInfo appInfo = cache.getCpaTask();
			if (appInfo != null)
			{
				String packageName = appInfo.getPackageName();
				if (TextUtils.isEmpty(packageName)) {
					return false;
				}
				// All three must hold: the package is present, the task may continue, and the
				// stored step reached installApp.
				return PackageUtil.isInstalled(packageName)
						&& canContinue()
						&& installStep >= BoostStep.installApp.value;
			}
		}
		return false;
	}

	/**
	 * 确保下载文件完整<br/>
	 * 若本地没有完整的APK文件，下载文件<br/>
	 */
	private boolean ensureDownloaded(String downloadUrl, TaskState data, TaskDetail cache, ActionContext context,
									 ActionCallback<TaskState, TaskDetail> callback) {
		// Downloads only when no valid cached APK exists and canContinue() holds. If canContinue()
		// is false, true is returned without downloading.
		if (!hasCachedFile(downloadUrl) && canContinue()) {
			callback.onMessage(context, data, cache, getSession(), MessageInfo.create(String.format("开始下载%s", data.getCpaTask().getTaskName()), MessageIds.DOWNLOAD_STARTED), isStarted());
			if (!execute(callback, context, data, cache)) {
				return false;
			}
			return downloadFile(downloadUrl, context, data, cache, callback);
		}
		return true;
	}

	/** 查找本地存在且完整的APK文件 **/
	private boolean hasCachedFile(String downloadUrl) {
		// The file name is the URL's last "/" segment: a URL ending in "/apps/game.apk" maps to
		// the files-folder path plus "/game.apk". String.split drops trailing empty parts, so a
		// URL ending in "/" uses the segment before it.
		String path = getContext().getFilesDir().getPath();
		String[] splits = downloadUrl.split("/");
		String apkFile = path + "/" + splits[splits.length-1];
		if (TextUtils.isEmpty(apkFile)) {
			return false;
		}
		File file = new File(apkFile);
		// A file that exists but does not parse as an APK counts as missing, so it gets downloaded
		// again.
		return !(!file.exists() || !isValidApk(file));
	}

	/**
	 * 下载文件<br/>
	 * 若下载成功，返回true;否则，返回false<br/>
	 */
	private boolean downloadFile(String downloadUrl, final ActionContext context,
			final TaskState data, final TaskDetail cache,
			final ActionCallback<TaskState, TaskDetail> callback)
	{
		String filePath;
		String path = getContext().getFilesDir().getPath();
		try
		{
			// Resets the shown amount to "0" before the request starts.
			progressParams.put("downloaded", "0");
			EventBus.getInstance().post("UPDATE_PROGRESS_BAR", progressParams);
			// Downloads into the app's files folder, tagged with the URL. execute returns the
			// saved file path, and any exception leaves the path null, which counts as failure.
			filePath = ((DownloadRequest.Builder) HttpClient.Download.request(downloadUrl)
					.folder(path)
					.tag((Object)downloadUrl))
					.progressListener(new ProgressListener() {
						@Override
						public void onProgress(int percent, long current, long total) {
							// Progress events are ignored once the task may not continue.
							if(canContinue()) {
								// Converts bytes to megabytes with one decimal: 5,767,168 bytes
								// divided by 1,048,576 is 5.5, shown as "5.5".
								double result4UI = current/(1024.0 * 1024.0);
								String result = new DecimalFormat("######0.0").format(result4UI);
								progressParams.put("downloaded", result);
								EventBus.getInstance().post("UPDATE_PROGRESS_BAR", progressParams);
								// The raw percent and byte count also go to the callback, next to
								// the EventBus update.
								callback.onProgress(context, data, cache, getSession(), percent, current, isStarted());
							}
						}
					}).execute();
		} catch (Exception e)
		{
			e.printStackTrace();
			filePath = null;
		}

		boolean downloaded = false;
		if (!TextUtils.isEmpty(filePath))
		{
			File file = new File(filePath);
			// A returned path that does not exist gives false without sending the failure message.
			if (!file.exists())
			{
				return false;
			}

			if (isValidApk(file))
			{
				// The detail's title keeps the downloaded file path.
				cache.setTitle(filePath);
				downloaded = true;
			}
		}

		//download success
		if(downloaded) {
			// Success and failure each get one message, and %S upper-cases the task name here too.
			callback.onMessage(context, data, cache, getSession(), MessageInfo.create(String.format("%S下载成功", cache.getCpaTask().getTaskName()), MessageIds.DOWNLOAD_SUCCESS), isStarted());
		}
		//download failed
		else {
			callback.onMessage(context, data, cache, getSession(), MessageInfo.createError(String.format("%S下载失败", cache.getCpaTask().getTaskName()), MessageIds.FAILED), isStarted());
		}
		return downloaded;
	}

	/** 获取本地文件 **/
	private File getLocalFile(String downloadUrl) {
		String path = getContext().getFilesDir().getPath();
		String[] splits = downloadUrl.split("/");
		// Uses the same name rule as hasCachedFile. The file is returned without checking that it
		// exists.
		String apkFile = path + "/" + splits[splits.length-1];
		if (TextUtils.isEmpty(apkFile)) {
			return null;
		}
		return new File(apkFile);
	}

	/** 获取程序安装时间 **/
	private long getLastUpdateTime(String packageName) {
		try {
			PackageManager packageManager = AppContext.getContext().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			return packageInfo.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 安装APP应用<br />
	 * 复制APK到缓存目录后发起安装，并等待安装完成<br/>
	 * 文件无效或任务中止时返回false<br/>
	 */
	private boolean installPackage(File downloadFile, String packageName)
	{
		// The APK is copied into the cache folder under its own name, replacing any earlier copy,
		// and installed from there.
		File newFile = new File(AppContext.getContext().getCacheDir(), downloadFile.getName());
		copyFile(downloadFile, newFile);

		if (newFile.exists() && isValidApk(newFile)) {
			if (PackageUtil.install(newFile))
			{
				// 等待application回到前台
				while(AppContext.isStopped() && canContinue())
				{
					// wait requires holding this object's monitor, hence the synchronized block.
					// Each pause lasts up to 200 ms, or less if this object is notified.
					synchronized (this) {
						try {
							this.wait(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Stopping while the app is in the background ends with false before the install
				// poll.
				if(!canContinue()) {
					return false;
				}

				// 等待应用安装完成
				while(!PackageUtil.isInstalled(packageName) && canContinue()) {
					synchronized (this) {
						try {
							this.wait(200);
							//if the app went to the background, then return false
							if(AppContext.isStopped()) {
								// Leaving the foreground during the install poll counts as
								// failure.
								return false;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// The result is the device's package state after the waits, so even when
			// PackageUtil.install returns false, a package that is already present gives true.
			return PackageUtil.isInstalled(packageName);
		}

		return false;
	}

	/** 判断文件时Apk格式 **/
	private boolean isValidApk(File file) {
		try {
			// getPackageArchiveInfo yields null for a file it cannot parse as an APK. Only a
			// non-empty package name counts as valid, and any exception gives false.
			PackageInfo packageInfo = AppContext.getContext().getPackageManager().
					getPackageArchiveInfo(file.getPath(), 0);
			return !TextUtils.isEmpty(packageInfo != null ? packageInfo.packageName : null);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * copy源文件到目标文件<br/>
	 * 拷贝文件支持中断，拷贝的文件大小将越来越大，文件大小最后等于源文件大小<br/>
	 *
	 * @param sourceFile
	 *            源文件
	 * @param desFile
	 *            拷贝目的文件
	 */
	private void copyFile(File sourceFile, File desFile) {
		// A null or missing source, or a null target, leaves the target untouched.
		if (sourceFile == null || !sourceFile.exists() || desFile == null) {
			return;
		}

		// An existing target is deleted and recreated by the output stream. Otherwise its parent
		// folders and an empty file are created first.
		if (desFile.exists()) {
			desFile.delete();
		} else {
			File parentFile = desFile.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}

			try {
				desFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The streams are declared outside the try so the finally block can close whichever were
		// opened. Each close has its own try, so a failing close does not skip the other.
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {

			inputStream = new FileInputStream(sourceFile);
			outputStream = new FileOutputStream(desFile);

			byte[] buffer = new byte[1024 * 5];
			int length = -1;

			// Copies in 5120-byte chunks. The read comes before the canContinue() check, so a stop
			// drops the chunk just read and leaves a partial file.
			while ((length = inputStream.read(buffer)) != -1 && canContinue()) {
				outputStream.write(buffer, 0, length);
			}

			if (canContinue()) {
				outputStream.flush();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
