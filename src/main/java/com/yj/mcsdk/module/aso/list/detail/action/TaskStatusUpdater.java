/*
 * Reports task progress to the SDK's API endpoint. pushStep decides whether a stage needs
 * reporting and calls sendBoostStep; releaseTask reports the release stage; sendCompletion reports
 * completion with screenshot paths. Each sender wraps a BusParam object in the base parameters,
 * encrypts the JSON text and posts it with the app key, tagged with the API URL. It parses an
 * ApiResult only from a successful response. pushOk is static state shared by all callers and
 * reflects only the most recent pushStep.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger2;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusUpdater {
    /**
     * Starts true and is reset to true at the start of each pushStep; callers read it through
     * getPushOk.
     */
    private static boolean pushOk = true;

    static void releaseTask(String taskId) {
        try {
            // Integer.parseInt throws on a non-numeric id, and the catch below logs that as a
            // failed release.
            ApiResult result = sendBoostStep(Integer.parseInt(taskId), Stage.release);
            // A null result covers both a missing and an unsuccessful HTTP response.
            if (result != null && result.isSuccess()) {
                Logger2.info(String.format("任务%s释放成功", taskId));
            } else {
                Logger2.info(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info(String.format("任务%s释放失败", taskId));
        }
    }

    static boolean getPushOk(){
        return pushOk;
    }

    static int pushStep(ActionContext context, AsoTask task, int step, Stage pushStage) {
        // Reset first, so a call that returns early or finds nothing to send reports success.
        pushOk = true;
        if (task == null || context == null || pushStage == null) {
            return step;
        }
        // The task's locked step wins if it is higher, so a step already recorded for the task is
        // not reported again.
        if (task.getLockedTaskCurrentStep() > step) {
            step = task.getLockedTaskCurrentStep();
        }
        // Only a stage beyond the current step is sent. For example, with step 1 and a stage value
        // of 2 the report is sent and step becomes 2 on success. With step 3, nothing is sent and
        // 3 is returned with pushOk true.
        if (step < pushStage.value) {
            //上报任务状态
            try {
                ApiResult pushResult = sendBoostStep(task.getId(), pushStage);
                Logger2.info("pushResult=" + pushResult);
                if (pushResult != null && pushResult.isSuccess()) {
                    Logger2.info(String.format("上报状态成功，状态码%s", pushStage.value));
                    step = pushStage.value;
                } else {
                    if (pushResult != null) {
                        Logger2.info(String.format("上报状态失败，状态码：%s,错误信息：%s", pushStage.value, pushResult.getMessage()));
                    }
                    // A rejected or missing reply resets the step to the display stage value
                    // instead of keeping the old one.
                    step = Stage.display.value;
                    pushOk = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception leaves the step unchanged, unlike a rejected reply, and only clears
                // pushOk.
                pushOk = false;
            }
        }
        Logger2.info("currentStep=" + step);
        return step;
    }

    /**
     * 上报任务状态
     *
     * @param taskId 任务Id
     */
    static ApiResult sendBoostStep(int taskId, Stage boostStep) throws IOException, JSONException {
        Logger2.info(boostStep.toString());
        JSONObject busParam = TaskApi.getInstance().buildBaseParams();
        JSONObject innerObj = new JSONObject();
        // The stage report carries an empty screenshot list; only sendCompletion fills it.
        JSONArray img = new JSONArray();
        innerObj.put("BoostStep", boostStep.value);
        innerObj.put("TaskId", taskId);
        innerObj.put("ScreenshotPaths", img);
        busParam.put("BusParam", innerObj);
        Logger2.info(busParam.toString());
        // The whole JSON text, base params included, is encrypted into the request body; the app
        // key goes as a separate parameter.
        String params = TaskApi.getInstance().encrypt(busParam.toString());
        String appKey = SdkConfig.getInstance().getAppKey();
        // Tagging with the API URL lets HttpClient.cancel with that URL, as the actions' onBegin
        // does, stop this request.
        HttpResponse response = HttpClient.post(SdkContext.getApiUrl()).body(new HttpRequest(params)).param("appKey", appKey)
                .tag(SdkContext.getApiUrl()).execute(String.class, String.class);
        // Null is returned for no response or an unsuccessful one, so callers cannot tell these
        // apart; a body that is not JSON throws JSONException instead.
        if (response == null) {
            return null;
        }
        if (response.isSuccess()) {
            return JsonBinder.fromJson(new JSONObject((String) response.getBody()), ApiResult.class);
        }
        return null;
    }

    /**
     * 任务完成上报状态和截图
     *
     * @param taskId      任务ID
     * @param screenshots 截图
     * @return 结果
     * @throws IOException   IO异常
     * @throws JSONException json解析异常
     */
    static ApiResult sendCompletion(int taskId, List<String> screenshots) throws IOException, JSONException {
        JSONObject busParam = TaskApi.getInstance().buildBaseParams();
        // The screenshot paths become the JSON array, and the stage for this call is always
        // complete.
        JSONArray img = new JSONArray(screenshots);
        JSONObject requestParams = new JSONObject();
        requestParams.put("BoostStep", Stage.complete.value);
        requestParams.put("TaskId", taskId);
        requestParams.put("ScreenshotPaths", img);
        busParam.put("BusParam", requestParams);
        Logger2.info(busParam.toString());
        String params = TaskApi.getInstance().encrypt(busParam.toString());
        String appKey = SdkConfig.getInstance().getAppKey();
        HttpResponse response = HttpClient.post(SdkContext.getApiUrl()).body(new HttpRequest(params)).param("appKey", appKey)
                .tag(SdkContext.getApiUrl()).execute(String.class, String.class);
        if (response == null) {
            return null;
        }
        if (response.isSuccess()) {
            return JsonBinder.fromJson(new JSONObject((String) response.getBody()), ApiResult.class);
        }
        return null;
    }
}
