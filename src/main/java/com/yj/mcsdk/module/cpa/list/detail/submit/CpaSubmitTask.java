/*
 * Runs one CPA task submission as a blocking sequence of steps. Once the app is in the foreground,
 * it reports the download, install and run steps to the server. Then, depending on whether the
 * task asks for screenshots, identity info, both or neither, it waits for the user's input,
 * compresses and uploads screenshots, and submits the final result. Each progress message goes out
 * through callback.onMessage followed by execute, and a false from execute ends the run with
 * false. The pushed step lives in the step field, loaded from preferences in fetchCached and
 * written back in onFinish, while identity input is read by polling static IdentityTypes fields.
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
 * Cpa Submit
 */

public class CpaSubmitTask extends Task<AppCheckData, Boolean> {

    /**
     * Last step value returned by TaskUtil.pushStep. Each push passes the current value in and
     * stores the returned one, so progress carries from push to push and, through preferences,
     * from run to run.
     */
    private int step;

    @Override
    protected Boolean fetchCached(ActionContext context, AppCheckData args) {
        // Restores the saved step before the base lookup; with nothing saved under this key it
        // starts from BoostStep.runApp.value.
        step = getPrimary().getInt("cpa_key_step", BoostStep.runApp.value);
        return super.fetchCached(context, args);
    }

    @Override
    protected void onFinish(ActionContext context, AppCheckData args, Boolean result,
                            boolean canceled) {
        super.onFinish(context, args, result, canceled);
        // Saves the step reached under the same key read in fetchCached, including after a cancel
        // or a failed step.
        getPrimary().edit().putInt("cpa_key_step", step);
    }


    /**
     * Returns the incoming result unchanged when args, its install info or its app is missing, and
     * false when waiting or any step fails. Otherwise it returns the result of the branch chosen
     * by the task's submit flags. The three status pushes run in a fixed order (download, install,
     * run), each preceded by an updating message. A failed push still sends its error through
     * execute, but returns false whatever execute answers.
     */
    @Override
    protected Boolean run(AppCheckData args, Boolean result, ActionContext context,
                                     ActionCallback<AppCheckData, Boolean> callback) {
        if (args == null || args.getInstallInfo() == null || args.getApp() == null) {
            return result;
        }

        CpaTaskInfo data = args.getApp();
        StringListProvider pkgNames = args.getInstallInfo();
        // Collects the uploaded screenshot URLs. It stays empty on the paths that skip
        // uploadScreenshots, so submitTaskData then sends no images.
        List<String> result2 = new ArrayList<>();

        // Blocks until the app is in the foreground; false here means the task can no longer
        // continue.
        if (!waitForReady()) {
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());
        // The message-then-execute pattern repeats through the whole file: a false from execute
        // ends the run with false before the next step starts.
        if (!execute(callback, context, args, false)) {
            return false;
        }

        // Push pattern repeated below: pushStep records the step, and TaskUtil.isPushSucceeded is
        // checked right after each call to decide between the success and failure messages.
        step = TaskUtil.pushStep(context, data, step, BoostStep.downloadApp);
        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }
        } else {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());
        if (!execute(callback, context, args, false)) {
            return false;
        }

        step = TaskUtil.pushStep(context, data, step, BoostStep.installApp);
        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }
        } else {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());
        if (!execute(callback, context, args, false)) {
            return false;
        }

        // Last of the three fixed pushes; every branch below continues from the step value it
        // returns.
        step = TaskUtil.pushStep(context, data, step, BoostStep.runApp);
        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }
        } else {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("提交信息", MessageIds.SUBMIT_INFO), isStarted());
        // Neither screenshots nor identities are needed, so the capture step is pushed here
        // directly. On the screenshot paths that push happens inside uploadScreenshots instead.
        if (!data.isSubmitScreenshot() && !data.isSubmitIdentity()) {
            //两个都不需要提交,直接释放
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }

            step = TaskUtil.pushStep(context, data, step, BoostStep.capture);
            if (TaskUtil.isPushSucceeded()) {
                callback.onMessage(context, args, false, getSession(), MessageInfo
                        .create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
                if (!execute(callback, context, args, false)) {
                    return false;
                }
            } else {
                callback.onMessage(context, args, false, getSession(), MessageInfo
                        .createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
                execute(callback, context, args, false);
                return false;
            }

            // This execute result is ignored; only the execute after the next message can stop the
            // run.
            execute(callback, context, args, false);
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("直接完成任务", MessageIds.SUBMIT_INFO), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }

            // result2 is still empty here, so the submission carries no screenshot URLs and empty
            // identity values for fields the task does not list.
            return submitTaskData(args, data, pkgNames, context, callback, result2);
        } else if (!data.isSubmitIdentity() && data.isSubmitScreenshot()) {
            // Screenshot only: the && chain stops at the first false, so uploading starts only
            // once every required image path is filled, and the submit only after every upload has
            // succeeded.
            return waitForReady() && submitPhotosIfPresent(args, data, pkgNames, context, callback) &&
                    uploadScreenshots(args, data, pkgNames, context, callback, result2) &&
                    submitTaskData(args, data, pkgNames, context, callback, result2);
        } else if (data.isSubmitIdentity() && !data.isSubmitScreenshot()) {
            // Identity only: no capture step is pushed and no screenshots go up; the submit sends
            // the identity values the user entered.
            return waitForReady() && submitIdentitiesIfPresent(args, data, context, callback) &&
                    submitTaskData(args, data, pkgNames, context, callback, result2);
        } else {
            // Both: identities are collected first, then photos, upload and submit, each running
            // only if the one before returned true.
            return waitForReady() && submitIdentitiesIfPresent(args, data, context, callback) &&
                    submitPhotosIfPresent(args, data, pkgNames, context, callback) &&
                    uploadScreenshots(args, data, pkgNames, context, callback, result2) &&
                    submitTaskData(args, data, pkgNames, context, callback, result2);
        }
    }

    /**
     * Returns the index of the first missing screenshot path, or -1 when nothing counts as
     * missing. A null or empty list counts as missing at index 0 when the task lists required
     * images, e.g. null with two required URLs gives 0. Otherwise the first empty entry is
     * reported, e.g. ["a", "", "b"] gives 1. Only empty entries count, so a shorter list with no
     * empty entry gives -1.
     */
    private int indexOfEmptyImage(List<String> strings, CpaTaskInfo data) {
        if (strings == null || strings.isEmpty()) {
            if (data.getCpaTaskSubmitStepsImageUrls() == null ||
                    data.getCpaTaskSubmitStepsImageUrls().size() == 0) {
                return -1;
            }
            return 0;
        }

        //check all image path
        for (int i = 0; i < strings.size(); i++) {
            String url = strings.get(i);
            if (TextUtils.isEmpty(url)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Polls in 200 ms waits until the app is in the foreground or the task is stopped; an
     * interrupt is printed and polling goes on. It returns canContinue, so a stop during the wait
     * reads as false.
     */
    private boolean waitForReady() {
        //wait for UI ready.
        while (!AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return canContinue();
    }

    private boolean shouldSkipUpload(CpaTaskInfo data) {
        return data.isSubmitScreenshot();
    }

    /**
     * Returns true without asking for anything when the task lists no identities.
     */
    private boolean submitIdentitiesIfPresent(AppCheckData args, CpaTaskInfo data, ActionContext context, ActionCallback<AppCheckData, Boolean> callback) {
        if (data.getCpaTaskSubmitIdentities() == null || data.getCpaTaskSubmitIdentities().size() == 0) {
            return true;
        }
        return submitIdentities(args, data, context, callback);
    }

    /**
     * Returns true at once when the task lists no required step images.
     */
    private boolean submitPhotosIfPresent(AppCheckData args, CpaTaskInfo data, StringListProvider pkgNames,
                                          ActionContext context,
                                          ActionCallback<AppCheckData, Boolean> callback) {
        if (data.getCpaTaskSubmitStepsImageUrls() == null || data.getCpaTaskSubmitStepsImageUrls().size() == 0) {
            return true;
        }
        return submitPhotos(args, data, pkgNames, context, callback);
    }

    /**
     * The identity checks poll: each pass waits 200 ms, so a reported error is not sent again
     * before the page has answered it (the page's listeners run on the main thread).
     */
    private boolean canContinueAfterWait() {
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
     * Collects the identity fields the task requires and blocks until each one is valid. Entries
     * are JSON strings whose IdentityType 1, 2 or 3 marks phone, ID card or other. It polls the
     * shared IdentityTypes states: phone and card are done at 3, with 2 meaning invalid and 0 or 1
     * empty, while other is done at 2. An error is re-sent on every pass while its state stays
     * bad.
     */
    private boolean submitIdentities(AppCheckData args, CpaTaskInfo data,
                                     ActionContext context,
                                     ActionCallback<AppCheckData, Boolean> callback) {
        /**
         * 清除身份信息缓存
         */
        EventBus
                .getInstance()
                .post("CPA_SUBMIT_PhONE", "");
        EventBus
                .getInstance()
                .post("CPA_SUBMIT_IDENTITIES", "");
        EventBus
                .getInstance()
                .post("CPA_SUBMIT_OTHER", "");
        //------------------------------input---------------------------------
        int phone = -1;
        // -1 marks a field the task does not require. A required field starts from its current
        // shared state, so input that is already complete skips its loop; entries that fail to
        // parse are skipped and leave the field at -1.
        int card = -1;
        int other = -1;
        for (int i = 0; i < data.getCpaTaskSubmitIdentities().size(); i++) {
            try {
                JSONObject json = new JSONObject(data.getCpaTaskSubmitIdentities().get(i));
                int identityType = json.getInt("IdentityType");
                if (identityType == 1) {
                    phone = IdentityTypes.phoneState;
                }
                if (identityType == 2) {
                    card = IdentityTypes.idCardState;
                }
                if (identityType == 3) {
                    other = IdentityTypes.otherState;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //------------------------------process-----------------------------------------
        //only other
        if (phone == -1 && card == -1 && other != -1) {
            // The completion test runs before canContinueAfterWait, so a field already done costs
            // no wait. Otherwise each pass waits 200 ms and the loop ends when the task stops,
            // falling through to the final message.
            while (other != 2 &&
                    canContinueAfterWait()) {
                other = IdentityTypes.otherState;
                if (other == 0 ||
                        other == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
            }
            // Extra 200 ms pause after the loop, taken even when the field was already complete.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //only card
        if (phone == -1 && card != -1 && other == -1) {
            // Card is done only at 3; 0 or 1 sends the empty error and 2 the invalid-number error,
            // once per pass.
            while (card != 3 &&
                    canContinueAfterWait()) {
                card = IdentityTypes.idCardState;
                if (card == 0 ||
                        card == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (card == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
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

        //only phone
        if (phone != -1 && card == -1 && other == -1) {
            // Same rules as the card loop, applied to the phone state.
            while (phone != 3 &&
                    canContinueAfterWait()) {
                phone = IdentityTypes.phoneState;
                if (phone == 0 ||
                        phone == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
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

        //together card other
        if (phone == -1 && card != -1 && other != -1) {
            // Card errors come first, and the other field is checked only once the card state is
            // 3, so at most one error goes out per pass; e.g. card 2 with other 0 sends only the
            // invalid-card error.
            while (!(card == 3 && other == 2) &&
                    canContinueAfterWait()) {
                card = IdentityTypes.idCardState;
                other = IdentityTypes.otherState;
                if (card == 0 ||
                        card == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (card == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (card == 3) {
                    if (other == 0 ||
                            other == 1) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                        if (!execute(callback, context, args, false)) {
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

        //together phone card
        if (phone != -1 && card != -1 && other == -1) {
            // Phone is checked first and the card only once phone is 3; e.g. phone 3 with card 2
            // sends only the invalid-card error.
            while (!(phone == 3 && card == 3) &&
                    canContinueAfterWait()) {
                phone = IdentityTypes.phoneState;
                card = IdentityTypes.idCardState;
                if (phone == 0 ||
                        phone == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 3) {
                    if (card == 0 ||
                            card == 1) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                        if (!execute(callback, context, args, false)) {
                            return false;
                        }
                    }
                    if (card == 2) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                        if (!execute(callback, context, args, false)) {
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

        //together phone  other
        if (phone != -1 && card == -1 && other != -1) {
            // Phone first, then other once phone reaches 3; the loop ends only when phone is 3 and
            // other is 2 at the same read.
            while (!(phone == 3 && other == 2) &&
                    canContinueAfterWait()) {
                phone = IdentityTypes.phoneState;
                other = IdentityTypes.otherState;
                if (phone == 0 ||
                        phone == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 3) {
                    if (other == 0 ||
                            other == 1) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                        if (!execute(callback, context, args, false)) {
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

        //need all
        if (phone != -1 && card != -1 && other != -1) {
            // All three are required: checks run in the order phone, card, other, each gated on
            // the previous one being complete. This loop also waits inside its body, so each pass
            // takes about 400 ms.
            while (!(phone == 3 && card == 3 && other == 2) &&
                    canContinueAfterWait()) {
                phone = IdentityTypes.phoneState;
                card = IdentityTypes.idCardState;
                other = IdentityTypes.otherState;
                if (phone == 0 ||
                        phone == 1) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("手机号为空", MessageIds.PHONE_EMPTY), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 2) {
                    //show alert
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError("输入正确的手机号", MessageIds.PHONE_INVALID), isStarted());
                    if (!execute(callback, context, args, false)) {
                        return false;
                    }
                }
                if (phone == 3) {
                    if (card == 0 ||
                            card == 1) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("身份证号为空", MessageIds.ID_CARD_EMPTY), isStarted());
                        if (!execute(callback, context, args, false)) {
                            return false;
                        }
                    }
                    if (card == 2) {
                        //show alert
                        callback.onMessage(context, args, false, getSession(), MessageInfo
                                .createError("输入正确的身份证号", MessageIds.ID_CARD_INVALID), isStarted());
                        if (!execute(callback, context, args, false)) {
                            return false;
                        }
                    }
                    if (card == 3) {
                        if (other == 0 ||
                                other == 1) {
                            //show alert
                            callback.onMessage(context, args, false, getSession(), MessageInfo
                                    .createError("其他身份标识不能为空", MessageIds.OTHER_IDENTITY_EMPTY), isStarted());
                            if (!execute(callback, context, args, false)) {
                                return false;
                            }
                        }
                    }
                }
                // Second pause on each pass, on top of canContinueAfterWait; unlike the other
                // combinations there is no pause after this loop.
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //--------------------------------output-----------------------------------------
        //show current input identity info
        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("当前可上传信息", MessageIds.UPLOADABLE_INFO), isStarted());
        // Also reached when a polling loop ended because the task stopped; the method returns true
        // only if this last execute does.
        if (!execute(callback, context, args, false)) {
            return false;
        }
        return true;
    }

    /**
     * Waits until every screenshot path is filled, re-checking every 200 ms. The required message
     * is sent only when the first missing index changes, e.g. missing indices 0, 0, 2 over three
     * passes send two messages, not three. Returns false if the task stops, otherwise the result
     * of execute after the preparing message.
     */
    private boolean submitPhotos(AppCheckData args, CpaTaskInfo data, StringListProvider pkgNames,
                                 ActionContext context,
                                 ActionCallback<AppCheckData, Boolean> callback) {
        int lastIndex = -1;
        int index;
        while ((index = indexOfEmptyImage(pkgNames.getStrings(), data)) != -1 &&
                canContinue()) {
            // report only when the first missing image changes
            if (lastIndex != index) {
                callback.onMessage(context, args, false, getSession(), MessageInfo
                        .createError("提交信息", MessageIds.SUBMIT_INFO_REQUIRED), isStarted());
                if (!execute(callback, context, args, false)) {
                    return false;
                }
            }

            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Set after the wait, so the next pass compares against the index seen on this
                // pass.
                lastIndex = index;
            }
        }

        // The loop also ends when the task stops, so this check tells a stop apart from all images
        // being present.
        if (!canContinue()) {
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("正在准备截图上传", MessageIds.PREPARING_UPLOAD), isStarted());
        return execute(callback, context, args, false);
    }

    @Override
    public void onFinally(ActionContext context, AppCheckData args, Boolean data, ActionListener caller) {
        super.onFinally(context, args, data, caller);
        // Cancels uploads still in flight, which are tagged with the upload URL, and any calls
        // tagged with the API URL.
        HttpClient.cancel(SdkContext.getUploadUrl());
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    /**
     * Compresses the user's screenshots, pushes the capture step, then uploads each compressed
     * file in order. For each upload it appends SdkContext.getFileBaseUrl() plus the response body
     * to result. result is cleared first, so on a false return it holds only the URLs uploaded
     * before the failure. An upload failure or exception returns false without calling execute.
     */
    private boolean uploadScreenshots(AppCheckData args, CpaTaskInfo data, StringListProvider pkgNames,
                                      ActionContext context,
                                      ActionCallback<AppCheckData, Boolean> callback, List<String> result) {
        if (!canContinue()) {
            return false;
        }
        result.clear();

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("开始压缩截图", MessageIds.COMPRESS_STARTED), isStarted());
        if (!execute(callback, context, args, false)) {
            return false;
        }
        List<String> items = compressScreenshots(args, pkgNames.getStrings(), context, callback);
        // Fails when any compression failed or too few paths were given, e.g. 3 required images
        // with one failed compression gives 2 < 3. Extra paths beyond the required count pass and
        // are uploaded too.
        if (items.size() < data.getCpaTaskSubmitStepsImageUrls().size()) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .createError("截图压缩失败，请检查图片", MessageIds.COMPRESS_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("截图压缩完成", MessageIds.COMPRESS_DONE), isStarted());
        if (!execute(callback, context, args, false)) {
            return false;
        }

        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create("正在更新任务状态", MessageIds.UPDATING_STATUS), isStarted());
        if (!execute(callback, context, args, false)) {
            return false;
        }

        // Capture is pushed only after compression succeeds and before any upload, so a later
        // upload failure leaves the step already advanced.
        step = TaskUtil.pushStep(context, data, step, BoostStep.capture);
        if (TaskUtil.isPushSucceeded()) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态成功", MessageIds.UPDATE_STATUS_SUCCESS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }
        } else {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .createError("更新任务状态失败", MessageIds.UPDATE_STATUS_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }

        // 1-based number of the file being uploaded. It is incremented before the request so the
        // failure message names that file, e.g. a failure on the second file reports 2.
        int count = 0;
        for (String item : items) {
            // Stops at the first empty path; paths built by getCachePath include the files
            // directory, so entries produced here are never empty.
            if (TextUtils.isEmpty(item)) {
                break;
            }

            // Checked before each file, so a stop between uploads ends the run without starting
            // the next request.
            if (!canContinue()) {
                return false;
            }

            try {
                count++;
                // Tagged with the upload URL so the cancel in onFinally can reach a request still
                // running.
                HttpCallBase call =
                        HttpClient
                                .post(SdkContext.getUploadUrl())
                                .body(MultipartBuilder.create()
                                        .addPart("file", new File(item))
                                        .addPart("ProjectName", "MagicCubeSDK")
                                        .addPart("ModuleName", "CPA")
                                        .build())
                                .tag(SdkContext.getUploadUrl());
                HttpResponse response = call.execute(String.class, String.class);
                if (response != null && response.isSuccessful()) {
                    // The server's response body is appended to the file base URL to form the
                    // stored screenshot URL.
                    result.add(SdkContext.getFileBaseUrl() + response.getBody());
                } else {
                    callback.onMessage(context, args, false, getSession(), MessageInfo
                            .createError(String.format("上传第%s张截图失败", count), MessageIds.UPLOAD_FAILED), isStarted());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        callback.onMessage(context, args, false, getSession(), MessageInfo
                .create(String.format("提交信息成功", count), MessageIds.UPLOAD_SUCCESS), isStarted());
        return execute(callback, context, args, false);
    }

    /**
     * Maps a source path to a file of the same name in the app's private files directory, e.g.
     * /sdcard/Pictures/a.jpg becomes <filesDir>/a.jpg. Two sources with the same file name share
     * one output path.
     */
    private String getCachePath(String entryPath) {
        File entryFile = new File(entryPath);
        File targetFile = new File(AppContext.getContext().getFilesDir(), entryFile.getName());
        return targetFile.getPath();
    }

    /**
     * Compresses each path with ImageCompressor using the fixed arguments shown, and keeps the
     * output path only when compress returns true. Order is kept and failures are dropped, so the
     * list can be shorter than the input. A null input gives an empty list, which
     * uploadScreenshots rejects whenever images are required.
     */
    private List<String> compressScreenshots(AppCheckData args, List<String> pkgNames,
                                             ActionContext context,
                                             ActionCallback<AppCheckData, Boolean> callback) {
        List<String> result = new ArrayList<>();
        if (pkgNames == null) {
            return result;
        }
        for (String item : pkgNames) {
            String output = getCachePath(item);
            if (ImageCompressor.compress(item, 480, 800, 80, output)) {
                result.add(output);
            }
        }
        return result;
    }

    /**
     * Sends the final submission with the task id, the screenshot URLs in result and the entered
     * identity values. The identity list is re-read to learn which fields are required, and each
     * field that is not required is sent as an empty string. Success needs a non-null response
     * whose isSuccess is true; any exception, including a null identity list reaching size(),
     * counts as failure.
     */
    private boolean submitTaskData(AppCheckData args, CpaTaskInfo data, StringListProvider pkgNames,
                                   ActionContext context,
                                   ActionCallback<AppCheckData, Boolean> callback, List<String> result) {
        boolean complete = true;
        try {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("正在更新任务状态", MessageIds.SUBMITTING), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }

            TaskResponseResult response = null;
            //取最新身份信息
            boolean havePhone = false;
            boolean haveCard = false;
            boolean haveOther = false;
            // A broken entry is skipped, so its field is sent as an empty string even if the task
            // required it.
            for (int i = 0; i < data.getCpaTaskSubmitIdentities().size(); i++) {
                try {
                    JSONObject json = new JSONObject(data.getCpaTaskSubmitIdentities().get(i));
                    int identityType = json.getInt("IdentityType");
                    if (identityType == 1) {
                        havePhone = true;
                    }
                    if (identityType == 2) {
                        haveCard = true;
                    }
                    if (identityType == 3) {
                        haveOther = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The eight blocks cover every combination of the three flags and exclude each other,
            // so exactly one of them sets response.
            if (havePhone && haveCard && haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        IdentityTypes.phoneNumber, IdentityTypes.idCardNumber, IdentityTypes.otherIdentity);
            }
            if (havePhone && !haveCard && haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        IdentityTypes.phoneNumber, "", IdentityTypes.otherIdentity);
            }
            if (havePhone && haveCard && !haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        IdentityTypes.phoneNumber, IdentityTypes.idCardNumber, "");
            }
            if (havePhone && !haveCard && !haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        IdentityTypes.phoneNumber, "", "");
            }
            if (!havePhone && haveCard && haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        "", IdentityTypes.idCardNumber, IdentityTypes.otherIdentity);
            }
            if (!havePhone && !haveCard && haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        "", "", IdentityTypes.otherIdentity);
            }
            if (!havePhone && haveCard && !haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        "", IdentityTypes.idCardNumber, "");
            }
            if (!havePhone && !haveCard && !haveOther) {
                response = TaskUtil.submitComplete(data.getId(),
                        result,
                        "", "", "");
            }
            // Logs the response when there is one; a null response falls through to failure below.
            if (response != null) {
                Logger2.info(response.toString());
            }
            boolean isSuccees = (response != null && response.isSuccess());
            if (isSuccees) {
                complete = true;
            } else {
                complete = false;
            }
        } catch (Exception e) {
            complete = false;
            e.printStackTrace();
        }
        if (complete) {
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态成功", MessageIds.SUBMIT_SUCCESS), isStarted());
            if (!execute(callback, context, args, false)) {
                return false;
            }
        } else {
            // On failure the stop message is sent, but false is returned whatever execute answers.
            callback.onMessage(context, args, false, getSession(), MessageInfo
                    .create("更新任务状态失败,任务停止", MessageIds.SUBMIT_FAILED), isStarted());
            execute(callback, context, args, false);
            return false;
        }
        return true;
    }

    /**
     * Null-safe unboxing: null counts as false.
     */
    protected boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /**
     * Never skips a step here; always returns false.
     */
    protected boolean skipStep(AppCheckData args, Boolean data) {
        return false;
    }
}
