/*
 * Runs the last phase of a task. It waits for this app to be in front, and if the task asks for
 * screenshots it waits until every path slot is filled. It then compresses the images into the
 * app's files directory, uploads each one, pushes the capture stage and submits the uploaded
 * addresses with TaskStatusUpdater.sendCompletion. The phases are joined with &&, so the first one
 * to return false skips the rest. Inside each phase a message is posted and execute decides
 * whether to go on. A per-run image list is filled by the upload phase and read by the completion
 * phase. `step` is loaded from the primary store before the run and advanced by pushStep.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.text.TextUtils;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.MultipartBuilder;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.ImageCompressor;
import com.yj.mcsdk.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传截图
 */
public class CaptureUploadAction extends Task<AsoTaskParam, Boolean> {
    /**
     * Loaded from "aso_key_step" by loadStepAndRun and replaced by the value pushStep returns when
     * the capture stage is pushed.
     */
    private int step;

    @Override
    protected Boolean fetchCached(ActionContext context, AsoTaskParam input) {
        // Reads the stored step before asking the base class for the cached output.
        return loadStepAndRun(context, input);
    }

    @Override
    public void onBegin(ActionContext context, AsoTaskParam input, Boolean cacheOut, ActionListener listener) {
        // Cancels requests tagged with the upload URL, which every screenshot upload uses, and
        // requests tagged with the API URL.
        super.onBegin(context, input, cacheOut, listener);
        HttpClient.cancel(SdkContext.getUploadUrl());
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    @Override
    protected void onFinish(ActionContext context, AsoTaskParam input, Boolean cacheOut, boolean isSucc) {
        saveStep(context, input, cacheOut, isSucc);
    }

    @Override
    protected Boolean run(AsoTaskParam input, Boolean cacheOut, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback) {
        return captureAndUpload(input, cacheOut, context, callback);
    }

    protected boolean shouldRun(AsoTaskParam input, Boolean cacheOut) {
        // isValid delegates here, so it reports false for every input and cached value.
        return false;
    }

    @Override
    protected boolean canRetry(Boolean cacheOut) {
        // A retry is allowed only when the cached output is Boolean.TRUE; null and FALSE both
        // refuse it.
        return isTrue(cacheOut);
    }

    @Override
    protected boolean isValid(AsoTaskParam input, Boolean cacheOut) {
        return shouldRun(input, cacheOut);
    }

    protected boolean isTrue(Boolean cacheOut) {
        // The null check keeps unboxing from throwing on a null cached value.
        return cacheOut != null && cacheOut;
    }

    protected Boolean loadStepAndRun(ActionContext context, AsoTaskParam input) {
        // With nothing stored, step starts at Stage.runApp.value rather than 0.
        step = getPrimary().getInt("aso_key_step", Stage.runApp.value);
        return super.fetchCached(context, input);
    }

    protected void saveStep(ActionContext context, AsoTaskParam input, Boolean cacheOut, boolean isSucc) {
        // The base onFinish runs first, then the current step is put into the store's editor.
        super.onFinish(context, input, cacheOut, isSucc);
        getPrimary().edit().putInt("aso_key_step", step);
    }


    /**
     * 上传截图
     * 1. 等待截图
     * 2. 压缩图片
     * 3. 上传图片
     */
    protected Boolean captureAndUpload(AsoTaskParam input, Boolean cacheOut, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback) {
        // A missing connection or task returns the cached output unchanged, which may be null.
        if (input == null || input.getConnection() == null || input.getTask() == null) return cacheOut;
        AsoTask task = input.getTask();
        StringListProvider provider = input.getConnection();
        // Filled with uploaded addresses by compressAndUpload and sent by updateTaskStatus. On the
        // no-screenshot path it stays empty, so an empty list is submitted.
        ArrayList<String> imgList = new ArrayList<>();

        //0 判断当前环境是否可以继续运行
        if (!waitForReady()) return false;

        //1. 如果不需要截图，则直接运行任务
        if (!isCaptureRequired(task)) {
            // Without screenshots, the flow skips straight to submitting completion, provided
            // execute lets it continue.
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("直接完成任务", MessageIds.LAST_STEP_REMINDER), isStarted());
            return execute(callback, context, input, false) && updateTaskStatus(input, task, provider, context, callback, imgList);
        }

        // The ready check is repeated before capturing. Because of && short-circuiting, a failed
        // capture, compression or upload means completion is never submitted.
        return waitForReady() && captureIfPending(input, task, provider, context, callback)
                && compressAndUpload(input, task, provider, context, callback, imgList)
                && updateTaskStatus(input, task, provider, context, callback, imgList);
    }


    /**
     * Polls every 200 ms while this app is not in front and canContinue() holds. It returns true
     * only when the loop ends because AppContext.isForeground() became true while canContinue() is
     * still true.
     */
    private boolean waitForReady() {
        while (!AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    private boolean isCaptureRequired(AsoTask task) {
        // Only the task flag decides this. A flagged task with no sample list still passes,
        // because captureIfPending treats empty samples as nothing to wait for.
        return task.isScreenshot();
    }

    /**
     * 等待截图完成
     */
    private boolean captureIfPending(AsoTaskParam input, AsoTask task, StringListProvider provider, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback) {
        // Null or empty samples mean there are no slots to fill, so the wait is skipped.
        if (task.getScreenshotSimples() == null || task.getScreenshotSimples().size() == 0) {
            return true;// 为空则直接返回true
        }
        return waitForCapture(input, task, provider, context, callback);
    }

    private boolean waitForCapture(AsoTaskParam input, AsoTask task, StringListProvider provider, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback) {
        // Remembers the index last reported, so the prompt fires once per change of the first
        // empty slot instead of every 200 ms. For example, slots ["a","",""] report index 1, then
        // index 2 once slot 1 is filled, and -1 ends the loop.
        int lastEmpty = -1;
        int empty;
        // The provider's list is read again on each pass, so paths filled in elsewhere are picked
        // up.
        while ((empty = indexOfEmptyPath(provider.getStrings(), task)) != -1 && canContinue()) {
            if (lastEmpty != empty) {
                lastEmpty = empty;
                callback.onMessage(context, input, false, getSession(), MessageInfo.createError("上传截图", MessageIds.SCREENSHOT_NOT_ENOUGH), isStarted());
                if (!execute(callback, context, input, false)) {
                    return false;
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Leaving the loop with canContinue() still true means no empty slot remains.
        if (!canContinue()) {
            return false;
        }
        callback.onMessage(context, input, false, getSession(), MessageInfo.create("正在准备截图上传", MessageIds.SCREENSHOT_UPLOAD_PREPARE), isStarted());
        return execute(callback, context, input, false);
    }

    /**
     * 找到第一个截图为空的位置
     */
    private int indexOfEmptyPath(List<String> strings, AsoTask task) {
        // A null or empty list counts as slot 0 being empty when samples exist, so waiting goes on
        // until strings arrive. A non-empty list shorter than the samples with no blank entry
        // returns -1. For example, 3 samples and ["a"] give -1, and the compression count check
        // then rejects it.
        if (strings == null || strings.isEmpty()) {
            // has no capture task?
            if (task.getScreenshotSimples() == null || task.getScreenshotSimples().size() == 0) {
                return -1;
            } else {
                return 0;
            }
        }
        for (int i = 0; i < strings.size(); i++) {
            if (TextUtils.isEmpty(strings.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 压缩并上传
     */
    private boolean compressAndUpload(AsoTaskParam input, AsoTask task, StringListProvider provider, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback, List<String> imgList) {
        //压缩
        if (!canContinue()) {
            return false;
        }
        // Clearing the list keeps addresses from an earlier attempt out of the submission.
        imgList.clear();
        callback.onMessage(context, input, false, getSession(), MessageInfo.create("开始压缩截图", MessageIds.UPLOAD_START), isStarted());
        if (!execute(callback, context, input, false)) {
            return false;
        }
        // Failed compressions are dropped, so a short result shows that some images did not
        // compress.
        List<String> compressedList = compressImages(input, provider.getStrings(), context, callback);
        // For example, 3 samples with 2 compressed images gives 2 < 3, and the task fails before
        // anything is uploaded.
        if (compressedList.size() < task.getScreenshotSimples().size()) {
            callback.onMessage(context, input, false, getSession(), MessageInfo.createError("截图压缩失败，请检查图片", MessageIds.SCREENSHOT_COMPRESS_FAILED), isStarted());
            // The execute result is not used here, because this path fails either way.
            execute(callback, context, input, false);
            return false;
        } else {
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("截图压缩完成", MessageIds.UPLOAD_PROGRESS), isStarted());
            if (!execute(callback, context, input, false)) {
                return false;
            }
        }

        //更新状态
        callback.onMessage(context, input, false, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.UPLOAD_TEXT), isStarted());
        if (!execute(callback, context, input, false)) {
            return false;
        }
        // The capture stage is pushed before any upload, so a later upload failure leaves the step
        // already advanced.
        step = TaskStatusUpdater.pushStep(context, task, step, Stage.capture);
        if (TaskStatusUpdater.getPushOk()) {
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.STEP_DONE), isStarted());
        } else {
            callback.onMessage(context, input, false, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.DOWNLOAD_LIMIT), isStarted());
            execute(callback, context, input, false);
            return false;
        }
        if (!execute(callback, context, input, false)) {
            return false;
        }
        //上传截图
        int i = 0;
        for (String path : compressedList) {
            //如果截图存在空的则直接退出
            if (TextUtils.isEmpty(path)) {
                // An empty path ends uploading without failure, and the remaining entries are not
                // sent.
                break;
            }
            if (!canContinue()) {
                return false;
            }
            // A 1-based count of uploads attempted, shown in the failure message.
            i++;
            try {
                // Each file goes in a multipart POST with fixed project and module fields. The URL
                // tag lets onBegin cancel it.
                HttpResponse<String, String> result = HttpClient.post(SdkContext.getUploadUrl())
                        .body(MultipartBuilder.create()
                                .addPart("file", new File(path))
                                .addPart("ProjectName", "MagicCubeSDK")
                                .addPart("ModuleName", "ASO")
                                .build())
                        .tag(SdkContext.getUploadUrl())
                        .execute(String.class, String.class);
                if (result == null || !result.isSuccessful()) {
                    callback.onMessage(context, input, false, getSession(), MessageInfo.createError(String.format("上传第%s张截图失败", i), MessageIds.UPLOAD_SUCCESS_STEP_FOUR), isStarted());
                    return false;
                }
                // The response body is treated as a path and joined to the file base URL to form
                // the submitted address.
                imgList.add(SdkContext.getFileBaseUrl() + result.getBody());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during an upload fails the phase without posting a message.
                return false;
            }
        }
        callback.onMessage(context, input, false, getSession(), MessageInfo.create(String.format("上传截图成功", i), MessageIds.STEP_DONE_MESSAGE), isStarted());
        return execute(callback, context, input, false);
    }

    /**
     * 提交截图地址并更新任务状态
     */
    private boolean updateTaskStatus(AsoTaskParam input, AsoTask task, StringListProvider provider, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback, List<String> imgList) {
        // Stays false unless an ApiResult comes back and reports success. A thrown exception also
        // leaves it false.
        boolean result = false;
        try {
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.UPLOAD_SUCCESS_STEP_THREE), isStarted());
            if (!execute(callback, context, input, false)) {
                return false;
            }
            // Submits the task id together with the addresses collected during upload, or an empty
            // list on the no-screenshot path.
            ApiResult apiResult = TaskStatusUpdater.sendCompletion(task.getId(), imgList);
            if (apiResult != null) {
                Logger2.log(apiResult.toString());
            }
            if (apiResult != null && apiResult.isSuccess()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.UPLOAD_SUCCESS_STEP_TWO), isStarted());
            // Success still depends on execute letting the run continue.
            return execute(callback, context, input, false);
        } else {
            callback.onMessage(context, input, false, getSession(), MessageInfo.create("更新任务状态失败,任务停止", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, input, false);
            // The failure result is forced to false whatever execute returns.
            return false;
        }
    }

    private String localPathOf(String path) {
        File file = new File(path);
        File dir = AppContext.getContext().getFilesDir();
        // Keeps only the file name and places it in the app's files directory. For example,
        // "/sdcard/DCIM/a.jpg" maps to "a.jpg" under getFilesDir(), so two sources with the same
        // name share one destination.
        return new File(dir, file.getName()).getPath();
    }

    private List<String> compressImages(AsoTaskParam input, List<String> strings, ActionContext context, ActionCallback<AsoTaskParam, Boolean> callback) {
        List<String> output = new ArrayList<>();
        if (strings == null) {
            // A null list gives an empty output, which the count check in compressAndUpload treats
            // as too few images.
            return output;
        }
        for (String src : strings) {
            String dest = localPathOf(src);
            // Only sources that compress successfully are kept, so the output can be shorter than
            // the input and entries shift position.
            if (ImageCompressor.compress(src, 480, 800, 80, dest)) {
                output.add(dest);
            }
        }
        return output;
    }


}
