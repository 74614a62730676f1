/*
 * startDownload creates one FileDownloader task per call, saving to the downloads folder as the
 * package name plus .apk, tags it with the package name and starts it at once. Its callbacks go to
 * the single static listener, which is read at each callback, so a listener set after the start
 * still gets later events and clearing it silences them. Pending, paused and warn are dropped.
 * Progress arrives as a whole percentage, failures carry the package name, and completion hands
 * over the task itself.
 */
package com.zalrelia.sdklibrary.service;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalrelia.sdklibrary.utils.AppUtils;

import java.io.File;

/**
 * Downloads a wall's APK with FileDownloader into the downloads folder, tagged with its package
 * name, and tells the listener of its progress in percent.
 */
public class DownFileService {

    public interface DownloadListener {
        void onProgress(String packName, int progress);

        void onFailed(String packName, Throwable throwable);

        void onComplete(BaseDownloadTask task);
    }

    /**
     * One listener serves every download, so events for all packages arrive here, told apart by
     * package name or the task's tag.
     */
    public static DownloadListener listener;

    public static void startDownload(Context context, final String packageName, String url) {
        String path = AppUtils.getDownloadsDir(context) + File.separator + packageName + ".apk";
        FileDownloader.getImpl().create(url).setPath(path).setTag(packageName)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // When the total is unknown (not positive), no progress is reported, which
                        // also keeps the division off zero.
                        if (listener != null && totalBytes > 0) {
                            // The long multiply keeps soFarBytes * 100 from overflowing int:
                            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 =
                            // 50.
                            listener.onProgress(packageName, (int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (listener != null) {
                            listener.onComplete(task);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (listener != null) {
                            listener.onFailed(packageName, e);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }
}
