/*
 * Holds the picked local screenshot paths for one ASO task and uploads them one at a time,
 * recording each returned URL in a parallel list. setTask must run first, because it creates one
 * empty slot per sample in both lists and addScreenshot only overwrites existing slots. uploadAll
 * clears the URLs and starts a chain in which each HTTP callback starts the next upload. The chain
 * ends with a call to UploadDoneListener, after which callers use hasAllUploads to see whether
 * every slot got a URL.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.text.TextUtils;
import android.util.Log;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.MultipartBuilder;
import com.yj.mcsdk.http.callback.HttpCallback;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.ImageCompressor;
import com.yj.mcsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class ScreenshotUploader {
    // 截图列表
    ArrayList<String> screenshots = new ArrayList<>();

    // 上传后的 URL 列表（与 screenshots 等长，成员如果为空字符串，说明该截图尚未成功上传）
    private ArrayList<String> uploadUrls = new ArrayList<>();

    // 任务
    private AsoTask task;

    // 是否取消上传
    private boolean cancelled;

    // 设置任务，并按示例截图数量初始化列表
    void setTask(AsoTask task) {
        this.task = task;
        // 初始化为空字符串
        for (int i = 0; i < task.getScreenshotSimples().size(); i++) {
            screenshots.add("");
            uploadUrls.add("");
        }
    }

    /**
     * 添加截图进列表
     *
     * @param localPath 截图的本地地址
     * @return true 添加成功，false 添加失败
     */
    boolean addScreenshot(int idx, String localPath) {
        // 查看是否有重复的
        for (int i = 0; i < screenshots.size(); i++) {
            // Skipping idx lets the same file be picked again for its own slot. With slots ["a",
            // "", ""], adding "a" at 0 succeeds but adding it at 1 is rejected.
            if (idx == i)
                continue;
            if (localPath.equals(screenshots.get(i))) {
                Logger.getInstance().toast("不能重复添加同一个截图");
                return false;
            }
        }

        // idx must be an existing slot created by setTask; otherwise set throws
        // IndexOutOfBoundsException.
        screenshots.set(idx, localPath);
        return true;
    }

    // 是否有全部截图
    boolean hasAllScreenshots() {
        // Returns true when there are no slots.
        for (int i = 0; i < screenshots.size(); i++) {
            if (TextUtils.isEmpty(screenshots.get(i))) {
                return false;
            }
        }
        return true;
    }

    // 是否有全部上传
    boolean hasAllUploads() {
        for (int i = 0; i < uploadUrls.size(); i++) {
            // Any slot left empty by uploadAll's reset or by a failed upload makes this false.
            if (TextUtils.isEmpty(uploadUrls.get(i))) {
                return false;
            }
        }
        return true;
    }

    // 获取上传后的 URL 列表
    ArrayList getUploadUrls() {
        // Returns the list itself, so a caller holding it sees URLs that are filled in later.
        return uploadUrls;
    }

    // 上传所有的截图文件
    void uploadAll(final UploadDoneListener listener) {
        // 清空上传路径
        for (int i = 0; i < uploadUrls.size(); i++)
            uploadUrls.set(i, "");
        // 依次上传
        if (screenshots.isEmpty()) {
            listener.onDone();
            return;
        }
        uploadScreenshot(0, listener);
    }

    // 上传截图文件
    void uploadScreenshot(final int index, final UploadDoneListener listener) {
        // The compressed copy goes in the app's files directory, named from the app key, user id,
        // task id and slot index, so each slot of a task reuses its own file.
        String fileToUpload = AppContext.getContext().getFilesDir().getPath() + "/" +
                SdkConfig.getInstance().getAppKey() + "_" + SdkConfig.getInstance().getUserId() + "_" + task.getId() +
                "_screenshot" + index + ".jpg";
        // If compression fails, the original picked file is uploaded instead.
        if (!ImageCompressor.compress(screenshots.get(index), 480, 800, 80, fileToUpload)) {
            fileToUpload = screenshots.get(index); // 压缩失败，使用原图
            Logger.getInstance().debug("压缩失败");
        }
        //上传
        HttpClient.post(SdkContext.getUploadUrl())
                .body(MultipartBuilder.create()
                        .addPart("file", new File(fileToUpload))
                        .addPart("ProjectName", "MagicCubeSDK")
                        .addPart("ModuleName", "ASO")
                        .build())
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse resp) {
                        if (resp.isSuccess() && resp.getBody() != null) {
                            String uploadUrl = resp.getBody().toString();
                            Log.e("test1", SdkContext.getFileBaseUrl() + uploadUrl);
                            // The URL is stored at its screenshot's index, and the next upload
                            // starts only from here, so uploads never overlap. With three
                            // screenshots, 0, 1 and 2 run in turn; after 2 the check 3 < 3 fails
                            // and onDone fires.
                            uploadUrls.set(index, uploadUrl);

                            // 继续上传，上传完毕回调
                            if (index + 1 < screenshots.size() && !cancelled)
                                uploadScreenshot(index + 1, listener);
                            else if (!cancelled)
                                listener.onDone();
                        } else if (!cancelled) {
                            // A failed response ends the chain early and leaves the later slots
                            // empty, so hasAllUploads returns false.
                            listener.onDone();
                        }
                    }

                    @Override
                    public void onException(Exception ex) {
                        // An exception also ends the chain, and calls onDone even after cancel.
                        listener.onDone();
                    }
                });
    }

    public interface UploadDoneListener {
        void onDone();
    }

    void cancel() {
        // Nothing here clears the flag. It is read only in the response callback, so the request
        // in flight still finishes but no further upload starts.
        cancelled = true;
    }
}
