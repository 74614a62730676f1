/*
 * Keeps one local screenshot path and one uploaded URL per screenshot example of a CpaTaskInfo,
 * and uploads the chosen images one at a time. setTask must be called first to create the slots.
 * setScreenshot fills a slot, refusing a path that another slot already holds. uploadAll clears
 * the URLs and walks the slots in order; each image is compressed, sent in a multipart POST, and
 * the server's reply is recorded. Completion is reported through OnDoneListener, and release stops
 * the chain from moving on.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.text.TextUtils;
import android.util.Log;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.MultipartBuilder;
import com.yj.mcsdk.http.callback.HttpCallBase;
import com.yj.mcsdk.http.callback.HttpCallback;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.util.ImageCompressor;
import com.yj.mcsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 截图日志上传管理
 */
public class ScreenshotUploader {

    /**
     * Package-visible so the detail activity can hand it out through getStrings. An empty string
     * marks a slot with no picked image.
     */
    ArrayList<String> screenshotPaths = new ArrayList<>();
    /**
     * Parallel to screenshotPaths by index. An empty string means the slot has not been uploaded
     * in the current round.
     */
    private ArrayList<String> uploadUrls = new ArrayList<>();
    private boolean closed;
    private CpaTaskInfo task;
    private JSONArray resultJson;


    /**
     * Appends slots without clearing, so a second call would double the slot count and the later
     * index checks.
     */
    void setTask(CpaTaskInfo task) {
        this.task = task;
        //预留控件
        for(int i  = 0 ; i< this.task.getCpaTaskSubmitStepsImageUrls().size();i++)
        {
            screenshotPaths.add("");
            uploadUrls.add("");
        }
    }

    /**
     * 选择了一个截图
     */
    boolean setScreenshot(int index, String path) {
        // Compares against every other slot, so re-picking the same file for the same slot is
        // allowed. With slots ["a.jpg", ""], setScreenshot(1, "a.jpg") is refused with a toast,
        // while setScreenshot(0, "a.jpg") succeeds. The index must be within the slot list, or set
        // throws.
        for (int i = 0; i < screenshotPaths.size(); i++) {
            if (index != i && path.equals(screenshotPaths.get(i))) {//index与i相同的话，不进行比较
                Logger.getInstance().toast("不能重复添加同一个截图");
                return false;
            }
        }
        screenshotPaths.set(index, path);
        return true;
    }

    /**
     * 是否全部选择好截图了
     */
    boolean hasAllScreenshots() {
        // With zero slots this returns true.
        for (int i = 0; i < screenshotPaths.size(); i++) {
            if (TextUtils.isEmpty(screenshotPaths.get(i)))
                return false;
        }
        return true;
    }

    /**
     * 是否全部上传完成了
     */
    boolean allUploaded() {
        // Also true with zero slots, and also true for URLs left over from a previous round until
        // uploadAll clears them.
        for (int i = 0; i < uploadUrls.size(); i++) {
            if (TextUtils.isEmpty(uploadUrls.get(i)))
                return false;
        }
        return true;
    }

    ArrayList getUploadUrls() {
        return uploadUrls;
    }

    /**
     * 一次性全部上传
     */
    void uploadAll(final OnDoneListener onDone) {
        // URLs are cleared first, so allUploaded reflects only this round.
        for (int i = 0; i < uploadUrls.size(); i++) {
            uploadUrls.set(i, "");
        }
        // With no slots, onDone fires immediately and no request is made.
        if (screenshotPaths.isEmpty()) {
            onDone.onDone();
            return;
        }
        uploadScreenshot(0, onDone);
    }

    /**
     * 上传一张截图
     */
    void uploadScreenshot(final int index, final OnDoneListener onDone) {
        // The compressed copy is named from the user id, app key, task id and slot index, so
        // re-uploading a slot overwrites its own file.
        String compress = AppContext.getContext().getFilesDir().getPath()+"/"
                +SdkConfig.getInstance().getUserId()+"_"
                +SdkConfig.getInstance().getAppKey()+"_"+
                task.getId()+"_screenshot"+index+".jpg";
        // If compression fails, the original file is uploaded instead.
        if (!ImageCompressor.compress(screenshotPaths.get(index), 480, 800, 80, compress)) {
            compress = screenshotPaths.get(index);
            Logger.getInstance().error("压缩失败");
        }
        ((HttpCallBase.RequestBuilder) HttpClient.post(SdkContext.getUploadUrl())
                .body(MultipartBuilder.create()
                        .addPart("file", new File(compress))
                        .addPart("ProjectName", "MagicCubeSDK")
                        .addPart("ModuleName", "CPA")
                        .build()))
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.isSuccess() && response.getBody()!=null) {
                            final String uploadUrl = response.getBody().toString();
                            Log.e("test1", SdkContext.getFileBaseUrl() + uploadUrl);// 截图上传到服务器
                            // The response body string is stored as the slot's URL before deciding
                            // whether to continue.
                            uploadUrls.set(index, uploadUrl);
                            // Uploads run one after another, and onDone fires once, after the last
                            // slot or on the first unsuccessful response. closed stops the chain,
                            // but onException calls onDone regardless.
                            if (index + 1 < screenshotPaths.size() && !closed) {
                                // 串行上传
                                uploadScreenshot(index + 1, onDone);
                            } else if (!closed) {
                                // 全部上传完成
                                onDone.onDone();
                            }
                        } else {
                            if (!closed) {
                                onDone.onDone();
                            }
                        }
                    }

                    @Override
                    public void onException(Exception exception) {
                        onDone.onDone();
                    }
                });
    }

    void release() {
        // Only stops further chaining and the onDone calls from responses. A request already in
        // flight still completes and still writes its URL.
        closed = true;
    }


    public interface OnDoneListener {
        void onDone();
    }
}
