/*
 * Runs the final "submit" stage of a CPA task on a worker thread. It waits for the user's identity
 * entries and screenshots, compresses and uploads the screenshots, and then reports completion to
 * the server through TaskUtil. The run method picks a chain of stages from the task's two submit
 * flags. Each stage sends a progress or error message through callback.onMessage, then calls
 * execute, and stops the chain as soon as execute or the stage returns false. The step field is
 * loaded from the primary preferences in fetchCached, advanced by TaskUtil.pushStep during upload,
 * and written back in onFinish.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import android.text.TextUtils;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.MultipartBuilder;
import com.yj.mcsdk.http.callback.HttpCallBase;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.IdentityTypes;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.ImageCompressor;
import com.yj.mcsdk.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A Task that takes an AppCheckData and produces a Boolean. The instance's own monitor is used for
 * every 200 ms polling wait below.
 */
public class SubmitStep extends Task<AppCheckData, Boolean> {
    /**
     * Progress marker shared across calls. It defaults to BoostStep.runApp.value, is replaced by
     * the value TaskUtil.pushStep returns, and is stored under "cpa_key_step" in onFinish.
     */
    private int step;

    @Override
    protected Boolean fetchCached(ActionContext context, AppCheckData source) {
        // Read before delegating to super, so run and compressAndUpload start from the stored step
        // value and not the field's default of 0.
        step = getPrimary().getInt("cpa_key_step", BoostStep.runApp.value);
        return super.fetchCached(context, source);
    }

    @Override
    protected boolean isValid(AppCheckData source, Boolean result) {
        // Rejects every source/result pair, whatever the arguments.
        return false;
    }

    @Override
    protected void onFinish(ActionContext context, AppCheckData source, Boolean result, boolean isCanceled) {
        super.onFinish(context, source, result, isCanceled);
        // Writes back the same "cpa_key_step" key that fetchCached reads, so the step reached here
        // is what the next fetchCached loads.
        getPrimary().edit()
                .putInt("cpa_key_step", step);
    }

    @Override
    protected Boolean run(AppCheckData source, Boolean result, final ActionContext context, final ActionCallback<AppCheckData, Boolean> callback) {
        // With any piece of the input missing, the incoming result is handed back untouched and no
        // message is sent.
        if (source == null || source.getInstallInfo() == null || source.getApp() == null)
            return result;
        CpaTaskInfo taskInfo = source.getApp();
        StringListProvider provider = source.getInstallInfo();
        // Filled by compressAndUpload with one URL per uploaded screenshot and then read by
        // submitInfo. It stays empty on the branches that skip the upload.
        List<String> urlList = new ArrayList<>();
        // Blocks in 200 ms slices until the app is in the foreground. It returns false only when
        // canContinue turns false.
        if (!waitUntilReady())
            return false;
        callback.onMessage(context, source, false, getSession(), MessageInfo.create("提交信息", MessageIds.SUBMIT_INFO), isStarted());
        // The two flags give four branches. For example, screenshot=true and identity=false takes
        // the second branch: screenshots, then compression and upload, then submission.
        if (!taskInfo.isSubmitScreenshot() && !taskInfo.isSubmitIdentity()) {
            callback.onMessage(context, source, false, getSession(), MessageInfo.create("直接完成任务", MessageIds.COMPLETE_DIRECTLY), isStarted());
            // The direct branch sends COMPLETE_DIRECTLY and then submits with an empty URL list,
            // without waiting for the foreground a second time.
            return execute(callback, context, source, false)
                    && submitInfo(source, taskInfo, provider, context, callback, urlList);
        } else if (!taskInfo.isSubmitIdentity() && taskInfo.isSubmitScreenshot()) {
            // The && chain short-circuits, so submitInfo runs only after every earlier stage has
            // returned true.
            return waitUntilReady()
                    && checkScreenshots(source, taskInfo, provider, context, callback)
                    && compressAndUpload(source, taskInfo, provider, context, callback, urlList)
                    && submitInfo(source, taskInfo, provider, context, callback, urlList);
        } else if (taskInfo.isSubmitIdentity() && !taskInfo.isSubmitScreenshot()) {
            return waitUntilReady()
                    && checkIdentities(source, taskInfo, context, callback)
                    && submitInfo(source, taskInfo, provider, context, callback, urlList);
        } else {
            // When both are required, identities are validated before the screenshot slots are
            // awaited.
            return waitUntilReady()
                    && checkIdentities(source, taskInfo, context, callback)
                    && checkScreenshots(source, taskInfo, provider, context, callback)
                    && compressAndUpload(source, taskInfo, provider, context, callback, urlList)
                    && submitInfo(source, taskInfo, provider, context, callback, urlList);
        }
    }
    /**
     * Returns the index of the first slot still lacking a path, or -1 when nothing is missing. A
     * null or empty list counts as slot 0 missing when the task asks for screenshots, and as -1
     * otherwise.
     */
    private int indexOfEmptyPath(List<String> pathList, CpaTaskInfo taskInfo) {
        if (pathList == null || pathList.isEmpty()) {
            if (taskInfo.getCpaTaskSubmitStepsImageUrls() == null
                    || taskInfo.getCpaTaskSubmitStepsImageUrls().size() == 0) {
                return -1;
            } else {
                return 0;
            }
        }
        // Example: ["a.jpg", "", "c.jpg"] returns 1. ["a.jpg", "b.jpg"] returns -1, even if the
        // task lists more image slots than that.
        for (int i = 0; i < pathList.size(); i++) {
            if (TextUtils.isEmpty(pathList.get(i)))
                return i;
        }
        return -1;
    }
    //等待环境就绪
    private boolean waitUntilReady() {
        // Object.wait must hold this monitor, hence the synchronized block. wait(200) bounds each
        // check, so a change in foreground state is seen within about 200 ms.
        while (!AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns canContinue instead of true, so a stop that arrived while waiting makes the
        // caller give up.
        return canContinue();
    }

    private boolean isDirectComplete(CpaTaskInfo taskInfo) {
        return taskInfo.isSubmitScreenshot();
    }
    //获取身份信息
    private boolean checkIdentities(AppCheckData source, CpaTaskInfo taskInfo, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        // With no identities configured there is nothing to poll, and the stage passes without
        // sending any message.
        if (taskInfo.getCpaTaskSubmitIdentities() == null
                || taskInfo.getCpaTaskSubmitIdentities().size() == 0) {
            return true;
        }
        return validateIdentities(source, taskInfo, context, callback);
    }

    /**
     * The identity checks poll: each pass waits 200 ms, so a reported error is not sent again
     * before the page has answered it (the page's listeners run on the main thread).
     */
    private boolean canContinueAfterWait() {
        // Waits first and checks afterwards. Every loop below that uses this method as its
        // condition therefore pauses 200 ms before each pass, including the first.
        synchronized (this) {
            try {
                wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return canContinue();
    }

    /**
     * 验证用户输入的身份信息
     *
     * @param source   AppCheckData容器
     * @param taskInfo 任务详情
     */
    private boolean validateIdentities(AppCheckData source, CpaTaskInfo taskInfo, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        // Posts the three identity keys with an empty payload on the shared EventBus before
        // polling begins.
        EventBus.getInstance().post("CPA_SUBMIT_PhONE", "");
        EventBus.getInstance().post("CPA_SUBMIT_IDENTITIES", "");
        EventBus.getInstance().post("CPA_SUBMIT_OTHER", "");
        // -1 marks an identity type that the task does not request. Otherwise each variable holds
        // the latest state read from IdentityTypes.
        int sub3 = -1;
        int sub1 = -1;
        int sub2 = -1;

        for (int i = 0; i < taskInfo.getCpaTaskSubmitIdentities().size(); i++) {
            try {
                // Each entry is a JSON string carrying "IdentityType". A malformed entry is
                // skipped by the catch, a type other than 1–3 is ignored, and a repeated type just
                // reads the same state again.
                JSONObject param = new JSONObject(taskInfo.getCpaTaskSubmitIdentities().get(i));
                int identityType = param.getInt("IdentityType");
                if (identityType == 1)
                    sub1 = IdentityTypes.phoneState;
                else if (identityType == 2)
                    sub2 = IdentityTypes.idCardState;
                else if (identityType == 3)
                    sub3 = IdentityTypes.otherState;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No recognized type means no polling at all. Control goes straight to the UPLOADABLE_INFO
        // message.
        if (sub1 == -1 && sub2 == -1 && sub3 == -1) {
        } else { //当有实例化时
            // Each following block handles one combination of requested types. Its loop re-reads
            // the requested states from IdentityTypes after every pass, so whatever writes those
            // static fields ends the wait.
            if (sub1 == -1 && sub2 == -1 && sub3 != -1) {
                // For the other identity, state 2 ends the loop, while 0 or 1 sends
                // OTHER_IDENTITY_EMPTY on every pass. A false from execute aborts the whole stage
                // with false.
                for (; sub3 != 2 && canContinueAfterWait(); sub3 = IdentityTypes.otherState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub3 == 0 || sub3 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                }
                // After the loop exits, there is one more 200 ms pause before the next combination
                // test.
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (sub1 == -1 && sub2 != -1 && sub3 == -1) {
                // For the ID card, 3 ends the loop. States 0 and 1 report it as empty and 2
                // reports it as invalid, once per 200 ms pass while the state stays the same.
                for (; sub2 != 3 && canContinueAfterWait(); sub2 = IdentityTypes.idCardState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub2 == 0 || sub2 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub2 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                }
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (sub1 != -1 && sub2 == -1 && sub3 == -1) {
                // The phone number uses the same scheme as the ID card: 3 is accepted, 0 or 1 is
                // empty, and 2 is invalid.
                for (; sub1 != 3 && canContinueAfterWait(); sub1 = IdentityTypes.phoneState) { //当不为验证时 ，即身份标识格式错误或者为空时
                    if (sub1 == 0 || sub1 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                }
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (sub1 == -1 && sub2 != -1 && sub3 != -1) {
                // The ID card is checked first, and the other identity is reported only after the
                // ID card reaches 3. Example: idCard=2 and other=0 sends only ID_CARD_INVALID;
                // idCard=3 and other=0 sends OTHER_IDENTITY_EMPTY.
                for (; (sub2 != 3 || sub3 != 2) && canContinueAfterWait(); sub2 = IdentityTypes.idCardState, sub3 = IdentityTypes.otherState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub2 == 0 || sub2 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub2 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub2 == 3) {
                        if (sub3 == 0 || sub3 == 1) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                    }
                }
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (sub1 != -1 && sub2 != -1 && sub3 == -1) {
                // The phone number is gated ahead of the ID card. An ID card error is sent only in
                // passes where the phone state is already 3.
                for (; (sub1 != 3 || sub2 != 3) && canContinueAfterWait(); sub1 = IdentityTypes.phoneState, sub2 = IdentityTypes.idCardState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub1 == 0 || sub1 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 3) {
                        if (sub2 == 0 || sub2 == 1) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                        if (sub2 == 2) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                    }
                }
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sub1 != -1 && sub2 == -1 && sub3 != -1) {
                // The phone number is gated ahead of the other identity, which is reported only
                // once the phone state is 3. The loop ends when phone=3 and other=2.
                for (; (sub1 != 3 || sub3 != 2) && canContinueAfterWait(); sub1 = IdentityTypes.phoneState, sub3 = IdentityTypes.otherState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub1 == 0 || sub1 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 3) {
                        if (sub3 == 0 || sub3 == 1) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                    }
                }
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sub1 != -1 && sub2 != -1 && sub3 != -1) {
                // All three types are requested. The order is phone, then ID card, then other. The
                // sub1==3 block sits first, but sub1 cannot be both 3 and below 3 in the same
                // pass, so each pass reports at most one field's errors.
                for (; (sub1 != 3 || sub2 != 3 || sub3 != 2) && canContinueAfterWait(); sub1 = IdentityTypes.phoneState, sub2 = IdentityTypes.idCardState, sub3 = IdentityTypes.otherState) { //当不为验证时 ，即身份标识为空或者格式错误时
                    if (sub1 == 3) {
                        if (sub2 == 0 || sub2 == 1) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                        if (sub2 == 2) {
                            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                            if (!execute(callback, context, source, false)) {
                                return false;
                            }
                        }
                        if (sub2 == 3) {
                            if (sub3 == 0 || sub3 == 1) {
                                callback.onMessage(context, source, false, getSession(), MessageInfo.createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                                if (!execute(callback, context, source, false)) {
                                    return false;
                                }
                            }
                        }
                    }
                    if (sub1 == 0 || sub1 == 1) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    if (sub1 == 2) {
                        callback.onMessage(context, source, false, getSession(), MessageInfo.createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                        if (!execute(callback, context, source, false)) {
                            return false;
                        }
                    }
                    // Unlike the other combinations, this one also waits inside the body. Each
                    // pass here therefore lasts about 400 ms: 200 ms in the condition and 200 ms
                    // here.
                    synchronized (this) {
                        try {
                            wait(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached after polling ends, or directly when no recognized type was found. The stage's
        // result is whatever execute returns.
        callback.onMessage(context, source, false, getSession(), MessageInfo.create("当前可上传信息", MessageIds.UPLOADABLE_INFO), isStarted());
        return execute(callback, context, source, false);
    }

    /**
     * With no screenshot slots configured, the stage passes without waiting or sending
     * PREPARING_UPLOAD.
     */
    private boolean checkScreenshots(AppCheckData source, CpaTaskInfo taskInfo, StringListProvider provider, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        if (taskInfo.getCpaTaskSubmitStepsImageUrls() == null
                || taskInfo.getCpaTaskSubmitStepsImageUrls().size() == 0) {
            return true;
        }
        return uploadScreenshots(source, taskInfo, provider, context, callback);
    }

    /**
     * 等待截图全部选择完成
     *
     * @param source   AppCheckData容器
     * @param taskInfo 任务详情
     */
    private boolean uploadScreenshots(AppCheckData source, CpaTaskInfo taskInfo, StringListProvider provider, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        // Remembers the last slot reported, so SUBMIT_INFO_REQUIRED is sent once per change of the
        // first empty slot, not every 200 ms. Example: slot 0 stays empty for ten passes and sends
        // one message; then slot 0 is filled while slot 2 is empty, and a second message is sent.
        int lastN = -1;
        // The provider is queried afresh on every pass, so paths set elsewhere while this thread
        // waits are picked up.
        for (int n = indexOfEmptyPath(provider.getStrings(), taskInfo); n != -1 && canContinue(); n = indexOfEmptyPath(provider.getStrings(), taskInfo)) {
            if (lastN != n) {
                callback.onMessage(context, source, false, getSession(), MessageInfo.createError("提交信息", MessageIds.SUBMIT_INFO_REQUIRED), isStarted());
                if (!execute(callback, context, source, false))
                    return false;
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                lastN = n;
            }
        }

        // Tells apart a loop that ended because it was stopped from one that ended because every
        // slot was filled.
        if (!canContinue()) {
            return false;
        }
        callback.onMessage(context, source, false, getSession(), MessageInfo.create("正在准备截图上传", MessageIds.PREPARING_UPLOAD), isStarted());
        return execute(callback, context, source, false);
    }

    @Override
    public void onComplete(ActionContext context, AppCheckData source, Boolean result, ActionListener actionListener) {
        super.onComplete(context, source, result, actionListener);
        // Cancels by tag any request still running under the upload URL or the API URL once the
        // task completes.
        HttpClient.cancel(SdkContext.getUploadUrl());
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    /**
     * 压缩并且上传截图
     *
     * @param urlList  上传完成后的url列表
     */
    private boolean compressAndUpload(AppCheckData source, CpaTaskInfo taskInfo, StringListProvider provider, final ActionContext context, final ActionCallback<AppCheckData, Boolean> callback, List<String> urlList) {
        if (!canContinue()) {
            return false;
        }

        // Cleared first, so a repeated run does not append to URLs from an earlier attempt.
        urlList.clear();
        callback.onMessage(context, source, false, getSession(), MessageInfo.create("开始压缩截图", MessageIds.COMPRESS_STARTED), isStarted());


        if (!execute(callback, context, source, false)) {
            return false;
        }

        // compressAll drops files that fail to compress. The size check below catches the
        // shortfall.
        List<String> compressList = compressAll(source, provider.getStrings(), context, callback);
        //当压缩失败
        if (compressList.size() < taskInfo.getCpaTaskSubmitStepsImageUrls().size()) {
            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("截图压缩失败，请检查图片", MessageIds.COMPRESS_FAILED), isStarted());
            execute(callback, context, source, false);
            return false;
        }

        callback.onMessage(context, source, false, getSession(), MessageInfo.create("截图压缩完成", MessageIds.COMPRESS_DONE), isStarted());

        if (!execute(callback, context, source, false))
            return false;
        callback.onMessage(context, source, false, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());

        if (!execute(callback, context, source, false))
            return false;
        // Records the capture stage on the server. The returned value replaces step and is
        // persisted later by onFinish. Success is read separately through isPushSucceeded.
        step = TaskUtil.pushStep(context, taskInfo, step, BoostStep.capture);

        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, source, false, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, source, false))
                return false;
        } else {
            callback.onMessage(context, source, false, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, source, false);
            return false;
        }
        // Counts the uploads started and serves as the 1-based picture number in the UPLOAD_FAILED
        // message.
        int index = 0;
        for (String local : compressList) {
            // An empty path ends the upload loop early, but the stage still goes on to
            // UPLOAD_SUCCESS.
            if (TextUtils.isEmpty(local))
                break;
            if (!canContinue()) {
                return false;
            }
            index++;
            //上传完成后必须要获取返回的url
            try {
                File file = new File(local);
                // Tagged with SdkContext.getUploadUrl(), so onComplete can cancel the request.
                HttpCallBase.RequestBuilder requestBuilder = HttpClient.post(SdkContext.getUploadUrl())
                        .body(MultipartBuilder.create()
                                .addPart("file", file)
                                .addPart("ProjectName", "MagicCubeSDK")
                                .addPart("ModuleName", "CPA")
                                .build()).tag(SdkContext.getUploadUrl());

                // A blocking call on this worker thread, tagged so that onComplete can abort it.
                HttpResponse<String, String> httpResponse = requestBuilder.execute(String.class, String.class);
                if (httpResponse == null || !httpResponse.isSuccessful()) {
                    callback.onMessage(context, source, false, getSession(), MessageInfo.createError(String.format("上传第%s张截图失败", index), MessageIds.UPLOAD_FAILED), isStarted());
                    return false;
                }

                // The response body is appended to the file base URL. urlList keeps the order of
                // compressList, which keeps the provider's order minus any failed compressions.
                urlList.add(SdkContext.getFileBaseUrl() + httpResponse.getBody());

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        callback.onMessage(context, source, false, getSession(), MessageInfo.create(String.format("提交信息成功", index), MessageIds.UPLOAD_SUCCESS), isStarted());

        return execute(callback, context, source, false);
    }

    /**
     * Keeps only the file name and places it in the app's files directory. Example:
     * ".../DCIM/a.jpg" becomes "<filesDir>/a.jpg", so two sources with the same name share one
     * target path.
     */
    private String localPath(String path) {
        File file = new File(path);
        File folder = AppContext.getContext().getFilesDir();
        return new File(folder, file.getName()).getPath();
    }

    private List<String> compressAll(AppCheckData source, List<String> pathList, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        List<String> result = new ArrayList<>();
        if (pathList == null)
            return result;
        // Failed items are left out rather than kept as blanks, so result indexes no longer match
        // pathList indexes after a failure.
        for (String item : pathList) {
            String target = localPath(item);
            if (ImageCompressor.compress(item, 480, 800, 80, target)) {
                result.add(target);
            }
        }
        return result;
    }

    private boolean submitInfo(AppCheckData source, CpaTaskInfo taskInfo, StringListProvider provider,
                               ActionContext context, ActionCallback<AppCheckData, Boolean> callback, List<String> urls) {
        // Starts true and is cleared by either a missing or unsuccessful server result or any
        // exception. One message branch at the end handles both outcomes.
        boolean ret = true;
        try {
            callback.onMessage(context, source, false, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.SUBMITTING), isStarted());
            if (!execute(callback, context, source, false))
                return false;

            //判断完成任务  手机号、身份证号、其他标识
            boolean sub1 = false;
            boolean sub2 = false;
            boolean sub3 = false;
            // Works out again which identity types are requested, this time as flags. A malformed
            // entry is skipped by the inner catch.
            for (int i = 0; i < taskInfo.getCpaTaskSubmitIdentities().size(); i++) {
                try {
                    JSONObject param = new JSONObject(taskInfo.getCpaTaskSubmitIdentities().get(i));
                    int identityType = param.getInt("IdentityType");
                    if (identityType == 1)
                        sub1 = true;
                    if (identityType == 2)
                        sub2 = true;
                    if (identityType == 3)
                        sub3 = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TaskResponseResult result = null;
            // The eight branches cover every flag combination, so one submitComplete call is
            // always made. Each requested type sends its stored IdentityTypes value, and each
            // unrequested type sends "".
            if (sub1 && sub2 && sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, IdentityTypes.phoneNumber, IdentityTypes.idCardNumber, IdentityTypes.otherIdentity);
            } else if (sub1 && !sub2 && sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, IdentityTypes.phoneNumber, "", IdentityTypes.otherIdentity);
            } else if (sub1 && sub2 && !sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, IdentityTypes.phoneNumber, IdentityTypes.idCardNumber, "");
            } else if (sub1 && !sub2 && !sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, IdentityTypes.phoneNumber, "", "");
            } else if (!sub1 && sub2 && sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, "", IdentityTypes.idCardNumber, IdentityTypes.otherIdentity);
            } else if (!sub1 && !sub2 && sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, "", "", IdentityTypes.otherIdentity);
            } else if (!sub1 && sub2 && !sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, "", IdentityTypes.idCardNumber, "");
            } else if (!sub1 && !sub2 && !sub3) {
                result = TaskUtil.submitComplete(taskInfo.getId(), urls, "", "", "");
            }
            if (result != null) {
                Logger2.debug(result.toString());
            }
            // A null result and a result that reports failure are treated alike, as failure.
            if (result == null || !result.isSuccess()) {
                ret = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        // On success the return value comes from execute. On failure execute still runs, so the
        // message is delivered, but the stage returns false regardless.
        if (ret) {
            callback.onMessage(context, source, false, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.SUBMIT_SUCCESS), isStarted());
            return execute(callback, context, source, false);
        } else {
            callback.onMessage(context, source, false, getSession(), MessageInfo.create("更新任务状态失败,任务停止", MessageIds.SUBMIT_FAILED), isStarted());
            execute(callback, context, source, false);
            return false;
        }
    }

    @Override
    protected boolean canRetry(Boolean result) {
        // Only Boolean.TRUE allows a retry. The null check comes first because result == true
        // unboxes result.
        return result != null && result == true;
    }
}
