/*
 * Makes sure the sign-in task's APK is installed, downloading it into the app's files directory
 * and passing it to the system installer when the package is missing. run drives the sequence,
 * sends messages through the callback and checks execute between steps, returning the snapshot
 * built so far whenever that check fails. The snapshot's key holds the downloaded file's path.
 * onFinish saves that snapshot and the step under getTag, and fetchCached reads them back, so a
 * later run can reuse a still-valid APK instead of downloading it again. Install detection polls
 * the package manager and the app's foreground state every 200 ms.
 */
package com.yj.mcsdk.module.sign.detail.action;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.download.DownloadRequest;
import com.yj.mcsdk.http.download.listener.ProgressListener;
import com.yj.mcsdk.module.sign.SignTaskInfo;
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

public class AppInstallAction extends Task<SignTaskRecord, SignSnapshot> {
    /**
     * Progress marker that fetchCached loads from sign_key_step and onFinish writes back; run
     * raises it to TaskStatus.downloadApp.value after a download and to
     * TaskStatus.installApp.value once the package is confirmed installed.
     */
    private int step;

    /**
     * Restores the step and the snapshot that onFinish saved; the snapshot is read under the same
     * getTag key it was written with, so changing getTag loses access to earlier saved state.
     */
    @Override
    protected SignSnapshot fetchCached(ActionContext context, SignTaskRecord input) {
        step = getPrimary().getInt("sign_key_step", 0);
        return (SignSnapshot) getPrimary().getObject((getTag()), null);
    }

    /**
     * Returns null when there is no sign info or no package name, and otherwise a snapshot
     * carrying the sign info; each early return after a false execute hands back that partial
     * snapshot. When the package is already installed, the whole download and install branch is
     * skipped and only the INSTALLED message is sent.
     */
    @Override
    protected SignSnapshot run(SignTaskRecord input,
                                   SignSnapshot output,
                                   ActionContext context,
                                   ActionCallback<SignTaskRecord, SignSnapshot> callback) {
        if (input == null || input.getSign() == null) {
            return null;
        }
        if (!execute(callback, context, input, output)) {
            return output;
        }
        SignTaskInfo info = input.getSign();
        String packageName = info.getSignInApkPackageName();
        String url = info.getSignInApkUrl();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (output == null) {
            output = new SignSnapshot();
        }
        output.setSign(info);
        callback.onMessage(context, input, output, getSession(),
                MessageInfo.create(String.format("开始检查%s的安装状况", info.getTaskName()), TaskCodes.CHECK_INSTALL),
                isStarted());
        if (!execute(callback, context, input, output)) {
            return output;
        }
        if (!PackageUtil.isInstalled(packageName)) {
            if (!execute(callback, context, input, output)) {
                return output;
            }
            // downloadApp reuses the file at output.getKey() when that file still parses as an
            // APK, so a restored snapshot avoids a second download.
            boolean downloaded = downloadApp(url, input, output, context, callback);
            if (!execute(callback, context, input, output)) {
                return output;
            }
            if (!downloaded) {
                return output;
            }
            if (!execute(callback, context, input, output)) {
                return output;
            }

            step = TaskStatus.downloadApp.value;
            if (!execute(callback, context, input, output)) {
                return output;
            }
            File apk = getApkFile(output);
            if (apk == null) {
                return output;
            }
            callback.onMessage(context, input, output, getSession(),
                    MessageInfo.create(String.format("正在安装%S", info.getTaskName()), TaskCodes.INSTALLING),
                    isStarted());
            if (!execute(callback, context, input, output)) {
                return output;
            }
            boolean installed = copyAndWait(apk, packageName);
            // The install time is written before the canContinue check, so it is recorded even
            // when the task stops during installation; it is -1 while the package is still
            // missing.
            getPrimary().edit().putLong("sign_install_time", getInstallTime(info.getSignInApkPackageName())).commit();

            if (!canContinue()) {
                return output;
            }
            if (!installed) {
                callback.onMessage(context, input, output, getSession(),
                        MessageInfo.createError(String.format("%s尚未安装完成", info.getTaskName()), TaskCodes.FAILED),
                        isStarted());
                return output;
            }
        }
        if (!execute(callback, context, input, output)) {
            return output;
        }
        callback.onMessage(context, input, output, getSession(),
                MessageInfo.create(String.format("%s已经安装完成", info.getTaskName()), TaskCodes.INSTALLED),
                isStarted());

        if (!execute(callback, context, input, output)) {
            return output;
        }
        step = TaskStatus.installApp.value;
        if (!execute(callback, context, input, output)) {
            return output;
        }
        return output;
    }

    /**
     * Persists the snapshot, the step and the current install time in one commit. With no sign
     * info nothing is written, so a run that returned null leaves the previous saved state in
     * place.
     */
    @Override
    protected void onFinish(ActionContext context, SignTaskRecord input, SignSnapshot output, boolean canceled) {
        if (input == null || input.getSign() == null) {
            return;
        }
        getPrimary().edit()
                .putObject((getTag()), output)
                .putInt("sign_key_step", step)
                .putLong("sign_install_time", getInstallTime(input.getSign().getSignInApkPackageName()))
                .commit();
    }

    /**
     * Runs the base clean-up and calls HttpClient.cancel with the SDK API URL. It then refreshes
     * the stored install time from the package manager, but only when the snapshot has sign info.
     */
    @Override
    protected void onFinally(ActionContext context,
                            SignTaskRecord input,
                            SignSnapshot output,
                            ActionListener listener) {
        super.onFinally(context, input, output, listener);
        HttpClient.cancel(SdkContext.getApiUrl());
        if (output == null || output.getSign() == null) {
            return;
        }
        getPrimary().edit().putLong("sign_install_time", getInstallTime(output.getSign().getSignInApkPackageName())).commit();
    }

    /**
     * Allows a retry only when the snapshot names a package that is now installed and canContinue
     * still holds; a null snapshot, missing sign info or an empty package name all give false.
     */
    @Override
    protected boolean canRetry(SignSnapshot output) {
        if (output == null) {
            return false;
        }
        SignTaskInfo info = output.getSign();
        if (info == null) {
            return false;
        }
        String packageName = info.getSignInApkPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (PackageUtil.isInstalled(packageName)
                && canContinue()) {
            return true;
        }
        return false;
    }

    /**
     * On top of the base check, a result counts as valid only when its snapshot has sign info and
     * that package is installed.
     */
    @Override
    protected boolean isValid(SignTaskRecord input, SignSnapshot output) {
        if (!super.isValid(input, output)) {
            return false;
        }
        if (output == null || output.getSign() == null) {
            return false;
        }
        if (!PackageUtil.isInstalled(output.getSign().getSignInApkPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Returns true without downloading when the snapshot already points at a valid APK. Otherwise
     * it posts DOWNLOAD_START and runs the blocking download, returning false if execute stops the
     * task first.
     */
    private boolean downloadApp(String url,
                                SignTaskRecord input,
                                SignSnapshot output,
                                ActionContext context,
                                ActionCallback<SignTaskRecord, SignSnapshot> callback) {
        boolean downloaded = hasDownloadedFile(output);
        if (downloaded ||
                !canContinue()) {
            return true;
        }
        callback.onMessage(context, input, output, getSession(),
                MessageInfo.create(String.format("开始下载%s", input.getSign().getTaskName()), TaskCodes.DOWNLOAD_START),
                isStarted());
        if (!execute(callback, context, input, output)) {
            return false;
        }
        return downloadFile(url, context, input, output, callback);
    }

    /**
     * The path stored in the snapshot key must be non-empty, must exist on disk and must parse as
     * an APK.
     */
    private boolean hasDownloadedFile(SignSnapshot output) {
        String path = output.getKey();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean result = true;
        File temp = new File(path);
        if (!temp.exists()
                || !isValidApk(temp)) {
            return false;
        }
        return result;
    }

    /**
     * One map is reused for every progress event; each update overwrites its downloaded entry and
     * posts the same instance on SIGN_UPDATE_PROGRESS_BAR.
     */
    private Map<String, String> progressData = new HashMap<>();

    /**
     * Downloads synchronously into the app's files directory, tags the request with its URL and
     * takes the returned path as the result. Any exception is printed and leaves the path null,
     * which counts as failure. On success the path is stored as the snapshot key, which getApkFile
     * and hasDownloadedFile read later.
     */
    private boolean downloadFile(String url,
                                 ActionContext context,
                                 SignTaskRecord input,
                                 SignSnapshot output,
                                 ActionCallback<SignTaskRecord, SignSnapshot> callback) {
        String path = getContext().getFilesDir().getPath();
        String finalPath = null;
        try {
            finalPath = ((DownloadRequest.Builder) HttpClient.Download.request(url)
                    .folder(path)
                    .tag(url))
                    .progressListener(new ProgressListener() {
                        @Override
                        public void onProgress(final int progress,
                                               long current,
                                               long total) {
                            // Progress is forwarded only while canContinue holds, so a stopped
                            // task posts no further updates.
                            if (AppInstallAction.this.canContinue()) {
                                DecimalFormat df = new DecimalFormat("######0.0");
                                // Converts bytes to megabytes with one decimal place; for example,
                                // 1,572,864 bytes / 1024 / 1024 = 1.5, which is formatted as 1.5.
                                progressData.put("downloaded", df.format(current / 1024.0 / 1024.0));
                                EventBus.getInstance().post("SIGN_UPDATE_PROGRESS_BAR", progressData);
                                callback.onProgress(context, input, output,
                                        AppInstallAction.this.getSession(),
                                        progress, current,
                                        AppInstallAction.this.isStarted());
                            }
                        }
                    }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean result = false;
        if (!TextUtils.isEmpty(finalPath)) {
            File temp = new File(finalPath);
            // If the reported path names a file that does not exist, the method returns false
            // before either message is sent.
            if (!temp.exists()) {
                return false;
            }
            if (isValidApk(temp)) {
                output.setKey(finalPath);
                result = true;
            }
        }
        if (result) {
            callback.onMessage(context, input, output, getSession(),
                    MessageInfo.create(String.format("%S下载成功", output.getSign().getTaskName()), TaskCodes.DOWNLOAD_SUCCESS),
                    isStarted());
        } else {
            callback.onMessage(context, input, output, getSession(),
                    MessageInfo.createError(String.format("%S下载失败", output.getSign().getTaskName()), TaskCodes.FAILED),
                    isStarted());
        }
        return result;
    }

    /**
     * Only turns the stored path into a File; it returns null just when no path was stored, and it
     * does not check that the file exists.
     */
    private File getApkFile(SignSnapshot output) {
        String path = output.getKey();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File apk = new File(path);
        return apk;
    }

    /**
     * Reads the package's lastUpdateTime from the package manager and falls back to -1 when the
     * package is not installed.
     */
    private long getInstallTime(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
            return pi.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1l;
    }

    /**
     * Copies the APK into the cache directory under the same file name, launches the installer on
     * that copy, then blocks the calling thread until the outcome is known. It returns false when
     * the copy is not a valid APK, when PackageUtil.install fails, when the task stops, or when
     * the app returns to the foreground before the package appears.
     */
    private boolean copyAndWait(File temp,
                                String packageName) {
        boolean installed = false;
        File file = new File(AppContext.getContext().getCacheDir(), temp.getName());
        copyFile(temp, file);
        if (!(file.exists() && isValidApk(file))) {
            return installed;
        }
        if (PackageUtil.install(file)) {
            // wait for the installer to take the foreground
            while ((AppContext.isForeground() && canContinue())) {
                // wait has to be called while holding this object's monitor, or it throws
                // IllegalMonitorStateException; here it serves as a 200 ms pause between checks.
                synchronized (AppInstallAction.this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!canContinue()) {
                return false;
            }
            // wait for the package; coming back to the foreground first means the install was left
            boolean b = false;
            while ((!PackageUtil.isInstalled(packageName)
                    && canContinue())) {
                synchronized (AppInstallAction.this) {
                    try {
                        wait(200);
                        if (AppContext.isForeground()) {
                            b = true;
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (b) {
                return false;
            }
            installed = true;
        }
        return installed;
    }

    /**
     * Treats a file as an APK when the package manager can parse it and reports a non-empty
     * package name; a null result or any exception gives false.
     */
    private boolean isValidApk(File file) {
        boolean result = false;
        PackageInfo info;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            info = pm.getPackageArchiveInfo(file.getPath(), 0);
            result = !TextUtils.isEmpty(info != null ? info.packageName : null);
        } catch (Exception e2) {
            return false;
        }
        return result;
    }

    /**
     * Replaces any existing target file, or creates the missing parent directories, then copies in
     * 5 KB chunks. If canContinue turns false during the copy, the loop stops and leaves a partial
     * file, which copyAndWait then checks with isValidApk before installing.
     */
    private void copyFile(File oldFile,
                          File newFile) {
        if (oldFile == null || !oldFile.exists() || newFile == null) {
            return;
        }
        if (newFile.exists()) {
            newFile.delete();
        } else {
            File parent = newFile.getParentFile();
            if (!(parent == null || parent.exists())) {
                parent.mkdirs();
            }
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int byteread;
        try (FileInputStream inputStream = new FileInputStream(oldFile);
             FileOutputStream fs = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[5 * 1024];
            while ((byteread = inputStream.read(buffer)) != -1) {
                if (!canContinue()) {
                    break;
                }
                fs.write(buffer, 0, byteread);
            }
            if (canContinue()) {
                fs.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key for the saved snapshot. AppInstallIntentAction uses a different tag, but both classes
     * write the same sign_key_step and sign_install_time keys.
     */
    @Override
    protected String getTag() {
        return "AppInstallAction";
    }
}
