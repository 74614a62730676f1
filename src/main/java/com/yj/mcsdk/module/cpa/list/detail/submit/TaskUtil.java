/*
 * Reports task progress to the server. pushStep decides whether a step needs reporting, calls
 * sendStep, and records the outcome in a static flag that isPushSucceeded returns; releaseTask
 * sends the release step, and submitComplete sends the complete step. Both senders build the base
 * params, add a BusParam object, encrypt the JSON text, POST it to the API URL with the app key
 * and that URL as tag, then parse a successful body into TaskResponseResult.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger2;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskUtil {
    /**
     * Static and shared by every caller, so it reflects only the most recent pushStep call.
     */
    private static boolean pushSucceeded = true;

    static void releaseTask(String taskId) {
        try {
            // taskId must parse as an int; a NumberFormatException is caught below and logged as a
            // failed release.
            final TaskResponseResult response = sendStep(Integer.parseInt(taskId), BoostStep.release);
            if (response == null || !response.isSuccess()) {
                Logger2.log(String.format("任务%s释放失败", taskId));
            } else {
                Logger2.log(String.format("任务%s释放成功", taskId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(String.format("任务%s释放失败", taskId));
        }
    }

    static boolean isPushSucceeded() {
        return pushSucceeded;
    }

    static int pushStep(ActionContext context, CpaTaskInfo cpaTask, int currentStep, BoostStep boostStep) {
        // Reset first, so an early return reports success.
        pushSucceeded = true;
        if (cpaTask == null || context == null || boostStep == null) {
            return currentStep;
        }

        // Adopts the task's own step when it is further along; a stored 0 with the task at 3 gives
        // 3.
        if (cpaTask.getCurrentStep() > currentStep) {
            currentStep = cpaTask.getCurrentStep();
        }
        // Only steps beyond the known one are sent, so repeating a step or going backwards makes
        // no request.
        if (currentStep < boostStep.value) {
            try {
                final TaskResponseResult pushResult = sendStep(cpaTask.getId(), boostStep);
                Logger2.log("pushResult=" + pushResult);
                if (pushResult == null || !pushResult.isSuccess()) {
                    if (pushResult != null) {
                        Logger2.log(String.format("上报状态失败，状态码：%s,错误信息：%s", boostStep.value, pushResult.getMsg()));
                    }

                    // A rejected or empty reply drops the step to display (1), even if it was
                    // higher before.
                    currentStep = BoostStep.display.value;
                    pushSucceeded = false;
                } else {
                    Logger2.log(String.format("上报状态成功，状态码%s", boostStep.value));
                    currentStep = boostStep.value;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the step keeps the value computed above, unlike the rejection
                // branch.
                pushSucceeded = false;
            }
        }
        Logger2.log("currentStep=" + currentStep);
        return currentStep;
    }

    /**
     * Returns null when the client gives no response or isSuccessful is false; IOException and
     * JSONException pass to the caller.
     */
    static TaskResponseResult sendStep(int taskId, BoostStep boostStep) throws IOException, JSONException {
        Logger2.log(boostStep.toString());

        final JSONObject params = TaskApi.getInstance().buildBaseParams();
        final JSONObject bus = new JSONObject();
        final JSONArray imgPaths = new JSONArray();
        bus.put("BoostStep", boostStep.value);
        bus.put("TaskId", taskId);
        // Progress posts carry an empty screenshot list and empty identity strings; only
        // submitComplete fills these.
        bus.put("ScreenshotPaths", imgPaths);
        bus.put("Phone", "");
        bus.put("IdentityCard", "");
        bus.put("OtherIdentity", "");

        params.put("BusParam", bus);

        Logger2.log(params.toString());

        final String ciphertext = TaskApi.getInstance().encrypt(params.toString());
        final String appKey = SdkConfig.getInstance().getAppKey();

        // The tag matches the value CpaTaskApplyAction.onBegin passes to HttpClient.cancel.
        final HttpResponse<String, String> response = HttpClient.post(SdkContext.getApiUrl())
                .body(new HttpRequest(ciphertext))
                .param("appKey", appKey)
                .tag(SdkContext.getApiUrl())
                .execute(String.class, String.class);

        if (response == null) {
            return null;
        }

        if (response.isSuccessful()) {
            JSONObject responseJson = new JSONObject(response.getBody());
            return JsonBinder.fromJson(responseJson, TaskResponseResult.class);
        }

        return null;
    }

    /**
     * Posts the complete (7) step with screenshot paths and identity fields without going through
     * pushStep, so neither the caller's step nor pushSucceeded changes.
     */
    static TaskResponseResult submitComplete(int taskId, List<String> screenshotPaths, String phone, String identityCard, String otherIdentity) throws IOException, JSONException {

        final JSONObject params = TaskApi.getInstance().buildBaseParams();
        final JSONArray imgPaths = new JSONArray(screenshotPaths);
        final JSONObject bus = new JSONObject();
        bus.put("BoostStep", BoostStep.complete.value);
        bus.put("TaskId", taskId);
        bus.put("ScreenshotPaths", imgPaths);
        bus.put("Phone", phone);
        bus.put("IdentityCard", identityCard);
        bus.put("OtherIdentity", otherIdentity);
        params.put("BusParam", bus);

        Logger2.log(params.toString());

        final String ciphertext = TaskApi.getInstance().encrypt(params.toString());
        final String appKey = SdkConfig.getInstance().getAppKey();

        final HttpResponse<String, String> response = HttpClient.post(SdkContext.getApiUrl())
                .body(new HttpRequest(ciphertext))
                .param("appKey", appKey)
                .tag(SdkContext.getApiUrl())
                .execute(String.class, String.class);

        if (response == null) {
            return null;
        }

        if (response.isSuccessful()) {
            final JSONObject responseJson = new JSONObject(response.getBody());

            // As in sendStep, a response that is not successful yields null rather than an
            // exception.
            return JsonBinder.fromJson(responseJson, TaskResponseResult.class);
        }

        return null;
    }
}
