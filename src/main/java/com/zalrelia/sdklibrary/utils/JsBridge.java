/*
 * Bridge between the web page and the app: its @JavascriptInterface methods let page script check
 * whether a package is installed, launch it, open a URL in a browser, or download and install an
 * APK, and results go back to the page by loading javascript: URLs (CheckInstall_Return,
 * setProgress) in the WebView. The constructor registers the bridge as DownFileService's static
 * listener, replacing any earlier one, and release() clears it. The WebView and Context are held
 * weakly, and WebView and UI work is moved onto the main thread through AppUtils.runOnMainThread
 * because script calls arrive on another thread.
 */
package com.zalrelia.sdklibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.zalrelia.sdklibrary.config.SdkConstants;
import com.zalrelia.sdklibrary.service.DownFileService;

import java.io.File;
import java.lang.ref.WeakReference;

public class JsBridge implements DownFileService.DownloadListener {

    private static final String TAG = "AndroidInterface";
    private WeakReference<WebView> webViewRef;
    private WeakReference<Context> contextRef;
    /**
     * Set by CheckInstall; InstallAPP passes it to DownFileService and the progress and failure
     * callbacks compare against it, so downloads rely on an earlier CheckInstall for the same
     * package.
     */
    private String packageName;

    public JsBridge(WebView view, Context context) {
        webViewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        DownFileService.listener = this;
    }

    /**
     * The references are replaced with empty weak references instead of null, so later get() calls
     * return null rather than throwing.
     */
    public void release() {
        if (webViewRef != null) {
            webViewRef.clear();
            webViewRef = new WeakReference<>(null);
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = new WeakReference<>(null);
        }
        DownFileService.listener = null;
    }

    /**
     * 检测app是否安装
     *
     * @param pkgName 包名
     */
    @JavascriptInterface
    public void CheckInstall(final String pkgName) {
        // Stored on the calling thread before the posted check runs.
        packageName = pkgName;
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null) {return;}
                boolean appInstalled = AppUtils.isAppInstalled(contextRef.get(), pkgName);
                if (webViewRef.get() != null) {
                    // The page receives CheckInstall_Return(1) when the package is installed and
                    // CheckInstall_Return(0) otherwise.
                    webViewRef.get().loadUrl("javascript:CheckInstall_Return(" + (appInstalled ? "1)"
                            : "0)"));
                }
            }
        });
    }

    /**
     * 启动app
     *
     * @param pkgName 包名
     */
    @JavascriptInterface
    public void OpenAPP(String pkgName) {
        if (contextRef.get() == null) {return;}
        AppUtils.openApp(contextRef.get(), pkgName);
    }

    /**
     * 下载并安装app
     *
     * @param url apk地址
     */
    @JavascriptInterface
    public void InstallAPP(String url) {
        if (contextRef.get() == null) {return;}
        // An empty URL only shows a toast, posted to the main thread.
        if (TextUtils.isEmpty(url)) {
            final Context context = contextRef.get();
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(context, "下载地址出错");
                }
            });
            return;
        }
        // On API 23 to 28 with a storage permission denied, the dialog is shown and nothing is
        // downloaded; the download is not retried after permission is granted.
        if (AppUtils.needsStoragePermission() && AppUtils
                .hasDeniedPermission(contextRef.get(), SdkConstants.STORAGE_PERMISSIONS)) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showPermissionDialog();
                }
            });
            return;
        }
        // packageName is null here if CheckInstall was never called.
        DownFileService.startDownload(contextRef.get(), packageName, url);
    }


    /**
     * 使用浏览器打开地址
     *
     * @param url 打开地址
     */
    @JavascriptInterface
    public void Browser(String url) {
        if (contextRef.get() == null) {return;}
        AppUtils.openBrowser(contextRef.get(), url);
    }

    /**
     * Builds an AlertDialog, so it is reached only through runOnMainThread.
     */
    private void showPermissionDialog() {
        if (contextRef.get() == null) {return;}
        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
        builder.setMessage("你还未获取存储权限哦，现在去获取？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppSettings(contextRef.get());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 下载进度回调
     */
    @Override
    public void onProgress(final String packName, final int progress) {
        LogUtil.debug(TAG, "progress: ->" + progress + "packName->" + packName);
        // Only progress from 1 to 100 for the stored package is forwarded; 0 and negative values
        // are dropped, leaving -1 to signal failure.
        if (TextUtils.equals(packageName, packName) && progress > 0
                && progress <= 100) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webViewRef.get() == null) {return;}
                    webViewRef.get()
                            .loadUrl("javascript:setProgress('" + packName + "'," + progress + ")");
                }
            });
        }
    }

    /**
     * 下载失败回调
     */
    @Override
    public void onFailed(final String packName, Throwable throwable) {
        LogUtil.debug(TAG, "onFailed: ->" + throwable.getMessage());
        // Failure is reported to the page as setProgress(package, -1), followed by a toast.
        if (TextUtils.equals(packageName, packName)) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webViewRef.get() != null) {
                        webViewRef.get()
                                .loadUrl("javascript:setProgress('" + packName + "',-1)");
                    }
                }
            });
            if (contextRef.get() == null) {return;}
            ToastUtils.show(contextRef.get(), "下载失败");
        }
    }

    /**
     * 下载完成
     */
    @Override
    public void onComplete(final BaseDownloadTask task) {
        // Not filtered by packageName: any finished task sets progress 100 using its tag as the
        // package name and then starts installing the file at its path and name.
        if (task == null) {return;}
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webViewRef.get() != null) {
                    webViewRef.get().loadUrl(
                            "javascript:setProgress('" + task.getTag().toString() + "',100)");
                }
            }
        });
        final String fileName = task.getFilename();
        final String dir = task.getPath();
        if (contextRef.get() == null) {return;}
        AppUtils.installApk(contextRef.get(), new File(dir, fileName));
    }
}
