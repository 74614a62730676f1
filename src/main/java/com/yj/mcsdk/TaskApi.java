/*
 * Builds the JSON requests the SDK sends to its task server, encrypts them, and turns the answers
 * into task lists, ad lists, device info or pass/fail flags. Each request method starts from
 * buildBaseParams and, where needed, adds a BusParam object. It then passes the JSON text through
 * encrypt and posts it with an appKey query parameter. encrypt must run before the post is built,
 * because it loads the appKey field that the post reads. Each answer is parsed twice: once into
 * ApiResult to check success, then as raw JSON to read the BusParam payload. Failures along each
 * path are logged and end in a callback with empty lists, null tasks or false.
 */
package com.yj.mcsdk;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.http.callback.HttpCallback;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.action.ApiResult;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.mytask.list.TaskInfoImpl;
import com.yj.mcsdk.module.sign.SignTaskInfoImpl;
import com.yj.mcsdk.util.CryptoUtils;
import com.yj.mcsdk.util.DeviceNoUtils;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.EmulatorChecker;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.NetworkUtil;
import com.yj.mcsdk.util.PackageUtil;
import com.yj.mcsdk.util.RootChecker;
import com.yj.mcsdk.util.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is used throughout, so the appKey and sessionKey fields below hold the keys
 * read by whichever request last called encrypt.
 */
public class TaskApi {

    /**
     * Set from SdkConfig inside encrypt on every request and then sent as the appKey query
     * parameter; it stays null until encrypt has run once.
     */
    private String appKey = null;

    /**
     * Also refreshed by encrypt. Only its last four characters are used, as the second half of the
     * cipher key.
     */
    private String sessionKey = null;

    private static TaskApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    @Keep
    public static TaskApi getInstance() {
        if (instance == null) {
            instance = new TaskApi();
        }
        return instance;
    }

    /**
     * In this class, only submitTaskScreenshots reports through this interface. It passes true
     * only when the server's ApiResult reports success.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Common envelope carried by every request: developer app key and user id from SdkConfig,
     * device number, request time and a fixed Version. A new object is built on each call, so
     * ReqTime is the time the request was assembled. Callers add their own BusParam, and their
     * outer catch handles any JSONException.
     */
    public JSONObject buildBaseParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DeveloperAppKey", SdkConfig.getInstance().getAppKey());
        jsonObject.put("DeveloperUserId", SdkConfig.getInstance().getUserId());
        jsonObject.put("DeviceNo", DeviceNoUtils.getDeviceNo());
        jsonObject.put("ReqTime", TimeUtils.getCurrentTime());
        jsonObject.put("Version", 201);
        return jsonObject;
    }


    /**
     * Returns the envelope plus a BusParam describing the device, as plain JSON text that is not
     * encrypted. Any exception from the many device probes below turns the whole answer into an
     * empty string, not a partial object.
     */
    public String getDeviceInfo() {
        try {
            JSONObject jsonObject = getInstance().buildBaseParams();
            JSONObject subJsonObject = new JSONObject();
            // BusParam is attached before it is filled. The nested object is held by reference, so
            // the puts below still show up in the final toString.
            jsonObject.put("BusParam", subJsonObject);
            subJsonObject.put("DeviceOsVer", Build.VERSION.RELEASE);
            subJsonObject.put("DeviceBrand",Build.BRAND);
            // 1 when Wi-Fi is connected and 2 in every other case, including no network at all.
            subJsonObject.put("NetType", NetworkUtil.isWifiConnected() ? 1 : 2);
            subJsonObject.put("BSSID", NetworkUtil.getBssid());
            // DeviceMsg holds the numeric API level (for example 29), while DeviceOsVer above
            // holds the release text.
            subJsonObject.put("DeviceMsg",Build.VERSION.SDK_INT);
            subJsonObject.put("IsSimulator",EmulatorChecker.isEmulator());
            subJsonObject.put("IsRoot",RootChecker.isRooted());
            subJsonObject.put("CpuInfo", DeviceUtil.getCpuInfo());
            subJsonObject.put("DeviceManufacturer", Build.MANUFACTURER);
            subJsonObject.put("IsSim",DeviceUtil.hasSim());
            // Package name of the host app that embeds the SDK, taken from its ApplicationInfo.
            subJsonObject.put("DeveloperAppPackName", AppContext.getContext().getApplicationInfo().packageName);
            subJsonObject.put("DeviceTypeName", Build.MODEL);
            // Of the six status flags sent here, InfoMismatchingStatus is the only one computed;
            // the other five are always false.
            subJsonObject.put("TamperStatus",false);
            // Inverts isInfoMatching, so the flag is true exactly when the device info does not
            // match.
            subJsonObject.put("InfoMismatchingStatus",DeviceUtil.isInfoMatching()? false : true);
            subJsonObject.put("BootTimeStatus",false);
            subJsonObject.put("LimitMismatchingStatus",false);
            subJsonObject.put("BatteryAbnormalStatus", false);
            subJsonObject.put("Morethan12HoursStatus", false);

            // Whole seconds since boot, counting deep sleep; integer division drops the remainder.
            // For example, 7,265,400 ms gives 7265.
            subJsonObject.put("BootTime", SystemClock.elapsedRealtime()/1000);
            subJsonObject.put("IsCharging",DeviceUtil.isCharging());
            subJsonObject.put("RemainingBattery",DeviceUtil.getBatteryLevel());
            // Always sent as 3600 here rather than measured.
            subJsonObject.put("ScreenActivation",3600);
            return jsonObject.toString();

        } catch (Exception e) {
            // Any probe failure ends here, so callers see "" instead of an exception.
            return "";
        }

    }


    /**
     * 加载任务列表
     */
    public void loadAsoTasks(final SdkCore.AsoListCallback callback) {
        // Raw list shared with the anonymous callback. It is filled only on a successful answer
        // and handed back empty otherwise, so the callback never receives null.
        final ArrayList result = new ArrayList<>();
        try {
            JSONObject jsonObject = buildBaseParams();
            // encrypt runs before the post line, which is what makes this.appKey current when
            // .param reads it.
            String encryptStr = encrypt(jsonObject.toString());
            // The loaded tasks reach the caller only through the callback, since the method itself
            // returns nothing.
            HttpClient.post(ApiUrls.getAsoTaskListUrl()).body(new HttpRequest(encryptStr)).param("appKey", this.appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    // When the HTTP layer reports failure, the empty list is delivered at once and
                    // the body is never read.
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getAsoTaskListUrl());
                        callback.onAsoTasksLoaded(result);
                    } else {
                        try {
                            // The body is read twice: first into ApiResult for its success flag,
                            // then as a JSONObject to reach the BusParam array.
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                JSONObject jo = new JSONObject(response.getBody());
                                // If BusParam is missing or is not an array, ja is null. The loop
                                // then throws, the catch below logs it, and the finally still
                                // delivers the list.
                                JSONArray ja = jo.optJSONArray("BusParam");
                                for (int i = 0; i < ja.length(); i++) {
                                    // One AsoTaskInfoImpl is created per array element, in the
                                    // order the server sent them.
                                    AsoTaskInfoImpl ti = new AsoTaskInfoImpl(ja.optJSONObject(i));
                                    result.add(ti);
                                }
                            } else {
                                Logger.getInstance().error("失败 : " + ret.getCode());
                            }

                        } catch (Exception e) {
                            // Catches every exception, including those thrown by the model
                            // constructor. Items added before the failing element stay in the list
                            // the finally delivers.
                            Logger.getInstance().error("失败2:" + ApiUrls.getAsoTaskListUrl());
                        } finally {
                            // The finally makes the callback run whether parsing succeeded, was
                            // rejected or threw.
                            callback.onAsoTasksLoaded(result);
                        }
                    }
                }

                // Transport-level failure reported by the HTTP client: the empty list is
                // delivered.
                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getAsoTaskListUrl());

                    callback.onAsoTasksLoaded(result);
                }
            });
        } catch (Exception e) {
            // Reached when building or encrypting the request throws, for example when a key is
            // shorter than four characters, or when the post chain throws before any answer. The
            // empty list is delivered.
            callback.onAsoTasksLoaded(result);
            Logger.getInstance().error("失败4:" + ApiUrls.getAsoTaskListUrl());
        }
    }

    /**
     * 加载CPA任务列表
     */
    public void loadCpaTasks(final SdkCore.CpaListCallback callback) {
        // Same flow as loadAsoTasks, with two differences: already installed apps are filtered
        // out, and only JSONException is caught during parsing.
        final ArrayList result = new ArrayList<>();
        try {
            JSONObject jsonObject = buildBaseParams();
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getCpaTaskListUrl()).body(new HttpRequest(encryptStr)).param("appKey", this.appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getCpaTaskListUrl());
                        callback.onCpaTasksLoaded(result);
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                JSONObject jo = new JSONObject(response.getBody());
                                JSONArray ja = jo.optJSONArray("BusParam");
                                // Because of the ja != null check, a missing or non-array BusParam
                                // simply yields an empty list without an exception.
                                for (int i = 0; ja != null && i < ja.length(); i++) {
                                    CpaTaskInfoImpl ti = new CpaTaskInfoImpl(ja.optJSONObject(i));
                                    result.add(ti);
                                }

                                // drop tasks whose app is already installed unless they were accepted
                                for (int j = 0; j < result.size(); j++) {

                                    // A task is removed when its package is installed and it is
                                    // not underway. For example, with [A installed and not
                                    // underway, B installed and underway, C not installed], only A
                                    // is removed, leaving [B, C].
                                    if (PackageUtil.isInstalled(((CpaTaskInfo) result.get(j)).getPackageName())
                                            && !((CpaTaskInfo) result.get(j)).isUnderway()) {
                                        result.remove(j);
                                        // Stepping back re-checks slot j, which now holds the
                                        // element that shifted down after remove. Without this,
                                        // the element after each removed one would be skipped.
                                        j--;
                                    }
                                }
                            } else {
                                Logger.getInstance().error("失败 : " + ApiUrls.getCpaTaskListUrl());
                            }

                        } catch (JSONException e) {
                            // Only JSONException is caught here. Any other exception from parsing
                            // or PackageUtil still passes through the finally, so the callback
                            // runs, and then it leaves onResponse.
                            Logger.getInstance().error("失败2:" + ApiUrls.getCpaTaskListUrl());
                        } finally {
                            callback.onCpaTasksLoaded(result);

                        }
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getCpaTaskListUrl());
                    callback.onCpaTasksLoaded(result);
                }
            });
        } catch (Exception e) {
            callback.onCpaTasksLoaded(result);

            Logger.getInstance().error("失败4:" + ApiUrls.getCpaTaskListUrl());
        }
    }

    /**
     * 签到任务列表
     */
    public void loadSignInTasks(final SdkCore.SignListCallback callback) {

        // Lists for today, tomorrow and the day after tomorrow. They are always passed to the
        // callback in that order, empty unless filled.
        final ArrayList signToday = new ArrayList<>();
        final ArrayList signTonmorrow = new ArrayList<>();
        final ArrayList signAftertonmorrow = new ArrayList<>();
        try {
            JSONObject jsonObject = buildBaseParams();
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getSignInTaskListUrl()).body(new HttpRequest(encryptStr)).param("appKey", this.appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getSignInTaskListUrl());
                        callback.onSignTasksLoaded(signToday, signTonmorrow, signAftertonmorrow);
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                JSONObject jo = new JSONObject(response.getBody());
                                JSONObject jo1 = jo.optJSONObject("BusParam");
                                // All three keys must be present. If any one is missing, all three
                                // lists stay empty, even when the other arrays exist.
                                if (jo1 != null && jo1.has("SignInTaskList") && jo1.has("TomorrowSignInTaskList") && jo1.has("AfterTomorrowSignInTaskList")) {
                                    // getJSONArray and getJSONObject throw when a value has the
                                    // wrong type or is JSON null. Lists already filled stay
                                    // filled: if today's array parses and tomorrow's fails,
                                    // today's list is delivered and the other two are empty.
                                    JSONArray ja = jo1.getJSONArray("SignInTaskList");
                                    for (int i = 0; i < ja.length(); i++) {
                                        SignTaskInfoImpl ti = new SignTaskInfoImpl(ja.getJSONObject(i));
                                        signToday.add(ti);
                                    }
                                    JSONArray jts = jo1.getJSONArray("TomorrowSignInTaskList");
                                    for (int i = 0; i < jts.length(); i++) {
                                        SignTaskInfoImpl ti = new SignTaskInfoImpl(jts.getJSONObject(i));
                                        signTonmorrow.add(ti);
                                    }
                                    JSONArray jats = jo1.getJSONArray("AfterTomorrowSignInTaskList");
                                    for (int i = 0; i < jats.length(); i++) {
                                        SignTaskInfoImpl ti = new SignTaskInfoImpl(jats.getJSONObject(i));
                                        signAftertonmorrow.add(ti);
                                    }
                                }
                            } else {
                                Logger.getInstance().error("失败 : " + ApiUrls.getSignInTaskListUrl());
                            }

                        } catch (JSONException e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getSignInTaskListUrl());
                        } finally {
                            callback.onSignTasksLoaded(signToday, signTonmorrow, signAftertonmorrow);

                        }
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getSignInTaskListUrl());
                    callback.onSignTasksLoaded(signToday, signTonmorrow, signAftertonmorrow);

                }
            });
        } catch (Exception e) {
            callback.onSignTasksLoaded(signToday, signTonmorrow, signAftertonmorrow);
            Logger.getInstance().error("失败4:" + ApiUrls.getSignInTaskListUrl());
        }
    }

    /**
     * 开启任务
     */
    public void startTask(int TaskId, final SdkCore.SwitchListener callback) {
        // Sends only TaskId in BusParam. The listener gets true only when the HTTP call succeeds
        // and ApiResult reports success, and false on every other path.
        try {
            JSONObject jsonObject = buildBaseParams();
            JSONObject jo = new JSONObject();
            jo.put("TaskId", TaskId);
            jsonObject.put("BusParam",jo);
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getStartTaskUrl()).body(new HttpRequest(encryptStr)).param("appKey", appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    // Starting at false means a failed HTTP status, a null or unsuccessful
                    // ApiResult, or a parse error all report false.
                    Boolean result = false;
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getStartTaskUrl());
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {

                                result = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getStartTaskUrl());
                        }
                    }

                    // The listener is optional; a null one is skipped on every path.
                    if (callback != null) {
                        callback.onSwitchChanged(result);
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getStartTaskUrl());
                    if (callback != null) {
                        callback.onSwitchChanged(false);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onSwitchChanged(false);
            }
            Logger.getInstance().error("失败4:" + ApiUrls.getSignInTaskListUrl());
        }
    }

    /**
     * 完成任务
     */
    public void finishTask(int TaskId, final SdkCore.SwitchListener callback) {
        // Same request shape and result rules as startTask; only the URL differs.
        try {
            JSONObject jsonObject = buildBaseParams();
            JSONObject jo = new JSONObject();
            jo.put("TaskId", TaskId);
            jsonObject.put("BusParam",jo);
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getFinishTaskUrl()).body(new HttpRequest(encryptStr)).param("appKey", appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getFinishTaskUrl());
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                result = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getFinishTaskUrl());
                        }
                    }

                    if (callback != null) {
                        callback.onSwitchChanged(result);
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getFinishTaskUrl());
                    if (callback != null) {
                        callback.onSwitchChanged(false);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onSwitchChanged(false);
            }
            Logger.getInstance().error("失败4:" + ApiUrls.getFinishTaskUrl());
        }
    }

    /**
     * 取消任务
     */
    public void cancelTask(int TaskId, final SdkCore.SwitchListener callback) {
        // Same request shape and result rules as startTask, posted to the cancel URL.
        try {
            JSONObject jsonObject = buildBaseParams();
            JSONObject jo = new JSONObject();
            jo.put("TaskId", TaskId);
            jsonObject.put("BusParam",jo);
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getCancelTaskUrl()).body(new HttpRequest(encryptStr)).param("appKey", appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getCancelTaskUrl());
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                result = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getCancelTaskUrl());
                        }
                    }

                    if (callback != null) {
                        callback.onSwitchChanged(result);
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getCancelTaskUrl());
                    if (callback != null) {
                        callback.onSwitchChanged(false);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onSwitchChanged(false);
            }
            Logger.getInstance().error("失败4:" + ApiUrls.getFinishTaskUrl());
        }
    }

    /**
     *用户的任务列表
     */
    public void loadMyTasks(final SdkCore.MyTaskListener callback){
        // A, P and U collect the tasks from the Auditing, Passed and UnPassed arrays, and are
        // passed to the callback in that order.
        final ArrayList A = new ArrayList<>();
        final ArrayList P = new ArrayList<>();
        final ArrayList U = new ArrayList<>();
        try{
            JSONObject jsonObject = buildBaseParams();
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getMyTaskListUrl()).body(new HttpRequest(encryptStr)).param("appKey",appKey).execute(new HttpCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()){
                        Logger.getInstance().error("失败1:"+ApiUrls.getMyTaskListUrl());
                        callback.onMyTasksLoaded(A,P,U);
                    }else {
                        try{
                            ApiResult result = JsonBinder.fromJson(response.getBody(),ApiResult.class);
                            // An unsuccessful ApiResult leaves all three lists empty; the finally
                            // below still delivers them.
                            if (result == null || !result.isSuccess()){
                                Logger.getInstance().error("失败 : "+result.getCode());
                            }else {
                                JSONObject jo = new JSONObject(response.getBody());
                               // BusParam must be an object holding all three keys. getJSONObject
                               // throws if BusParam is not an object, and the catch below absorbs
                               // it.
                               if (jo.has("BusParam")){
                                   JSONObject jop = jo.getJSONObject("BusParam");
                                   if (jop.has("Auditing") && jop.has("Passed") && jop.has("UnPassed")){
                                       JSONArray ja = jop.getJSONArray("Auditing");
                                       // getJSONObject(i) throws on a non-object element. Elements
                                       // read before that point stay in A.
                                       for (int i = 0;i< ja.length();i++){
                                          TaskInfoImpl t = new TaskInfoImpl(ja.getJSONObject(i));
                                          A.add(t);
                                       }
                                       JSONArray ja1 = jop.getJSONArray("Passed");
                                       for (int i = 0; i< ja1.length();i++){
                                           TaskInfoImpl t = new TaskInfoImpl(ja1.getJSONObject(i));
                                           P.add(t);
                                       }
                                       JSONArray ja2 = jop.getJSONArray("UnPassed");
                                       for (int i = 0;i<ja2.length();i++){
                                           TaskInfoImpl t = new TaskInfoImpl(ja2.getJSONObject(i));
                                           U.add(t);
                                       }
                                   }

                               }
                            }
                        }catch (Exception e){
                            Logger.getInstance().error("失败2:"+ApiUrls.getMyTaskListUrl());
                        }finally {
                            callback.onMyTasksLoaded(A,P,U);
                        }
                    }
                }

                @Override
                public void onException(Exception response) {
                    callback.onMyTasksLoaded(A,P,U);
                    Logger.getInstance().error("失败3:"+ApiUrls.getMyTaskListUrl());
                }
            });
        }catch (Exception e){
            callback.onMyTasksLoaded(A,P,U);
            Logger.getInstance().error("失败4:" + ApiUrls.getAsoTaskListUrl());
        }
    }


    /**
     * 加载广告列表和ASO,CPA任务
     */
    public void loadAdsAndTasks(int position, int count, final SdkCore.AdListCallback callback) {
        // The two task results live in one-element arrays so the anonymous callback can assign
        // them. A captured local variable itself cannot be reassigned.
        final ArrayList result = new ArrayList<>();
        final AsoTaskInfoImpl[] aso_task = new AsoTaskInfoImpl[1];
        final CpaTaskInfoImpl[] cpa_task = new CpaTaskInfoImpl[1];
        try {
            JSONObject jsonObject = buildBaseParams();
            JSONObject jo = new JSONObject();
            // position is sent under the Positon key and count under Count, inside BusParam.
            jo.put("Positon",position);
            jo.put("Count",count);
            jsonObject.put("BusParam",jo);
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getAdListUrl()).body(new HttpRequest(encryptStr)).param("appKey", this.appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getAdListUrl());
                        // On HTTP failure both task slots are passed as null, together with the
                        // empty ad list.
                        callback.onListsLoaded(result, null, null);
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {
                                JSONObject jo = new JSONObject(response.getBody());
                                if (jo.has("BusParam")){
                                    JSONObject jop = jo.getJSONObject("BusParam");
                                    Log.e("XXXXXXXXXX",jop.toString());
                                    // A key that is present but JSON null is skipped here, rather
                                    // than letting getJSONArray throw on it.
                                    if (jop.has("Advertisings") && !jop.isNull("Advertisings")){
                                        JSONArray japj = jop.getJSONArray("Advertisings");
                                        for (int i = 0;i<japj.length();i++){
                                            AdItem a = new AdItem(japj.getJSONObject(i));
                                            result.add(a);
                                    }
                                     }

                                    // The answer holds at most one ASO task and one CPA task, each
                                    // optional. Any that is missing reaches the callback as null.
                                    if (jop.has("AsoTask") && !jop.isNull("AsoTask")){
                                        JSONObject ajo = jop.getJSONObject("AsoTask");
                                        aso_task[0] = new AsoTaskInfoImpl(ajo);
                                    }
                                    if (jop.has("CpaTask") && !jop.isNull("CpaTask")){
                                        JSONObject cjo = jop.getJSONObject("CpaTask");
                                        cpa_task[0] = new CpaTaskInfoImpl(cjo);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            // Exceptions are only printed. The finally delivers whatever was
                            // parsed before the failure: for example, if the ads parse but the
                            // AsoTask constructor throws, the ads arrive while both tasks are
                            // null, because CpaTask is never reached.
                            e.printStackTrace();

                        } finally {
                            callback.onListsLoaded(result, aso_task[0], cpa_task[0]);
                        }
                    }
                }

                // Transport failure: empty ad list and null tasks, with nothing logged.
                @Override public void onException(Exception response) {
                    callback.onListsLoaded(result, null, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onListsLoaded(result, null, null);
        }
    }

    /**
     * 上报广告点击
     */
    public void reportAdClick(String adUrl, final SdkCore.BooleanCallback callback) {

        // Sends the clicked AdUrl in BusParam. The callback gets true only when the HTTP call
        // succeeds and ApiResult reports success.
        try {
            JSONObject jsonObject = buildBaseParams();
            JSONObject jo = new JSONObject();
            jo.put("AdUrl", adUrl);
            jsonObject.put("BusParam",jo);
            String encryptStr = encrypt(jsonObject.toString());
            HttpClient.post(ApiUrls.getAdClickUrl()).body(new HttpRequest(encryptStr)).param("appKey", appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getAdClickUrl());
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            if (ret != null && ret.isSuccess()) {

                                result = true;
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getAdClickUrl());
                        }
                    }

                    if (callback != null) {
                        callback.onResult(result);
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getAdClickUrl());
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
            Logger.getInstance().error("失败4:" + ApiUrls.getAdClickUrl());
        }
    }


    /**
     * 上传截图文件
     */
    public void submitTaskScreenshots(int taskId, int stepId, ArrayList<String> paths, final ResultCallback callback) {
        // BusParam carries BoostStep (the stepId), TaskId and ScreenshotPaths. The paths are sent
        // as given, with no checks on them.
        try {

            JSONObject jsonObject = buildBaseParams();

            JSONObject jo = new JSONObject();
            jo.put("BoostStep", stepId);
            jo.put("TaskId", taskId);

            JSONArray jsonArray = new JSONArray();
            // A null paths list still sends an empty array rather than leaving the key out. For
            // example, ["a.png", "b.png"] becomes a JSON array with those two strings at indices 0
            // and 1.
            if (paths != null) {
                for (int i = 0; i < paths.size(); i++) {
                    jsonArray.put(i, paths.get(i));
                }
            }
            jo.put("ScreenshotPaths", jsonArray);
            jsonObject.put("BusParam", jo);


            String encryptStr = encrypt(jsonObject.toString());
            Logger2.debug(jsonObject.toString());
            HttpClient.post(ApiUrls.getSubmitScreenshotsUrl()).body(new HttpRequest(encryptStr)).param("appKey", appKey).execute(new HttpCallback<String>() {
                @Override public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (!response.isSuccessful()) {
                        Logger.getInstance().error("失败1:" + ApiUrls.getAsoTaskListUrl());
                    } else {
                        try {
                            ApiResult ret = JsonBinder.fromJson(response.getBody(), ApiResult.class);
                            // The callback gets true only for a successful ApiResult; a failed
                            // HTTP status, a rejection or a parse error leave it false.
                            if (ret != null && ret.isSuccess()) {
                                result = true;
                            } else {
                                Logger.getInstance().error("失败 : " + ret.getCode() + " " + ret.getMessage());
                            }
                        } catch (Exception e) {
                            Logger.getInstance().error("失败2:" + ApiUrls.getAsoTaskListUrl());
                        }
                    }

                    if (callback != null) {
                        callback.onResult(result);
                    }
                }

                @Override public void onException(Exception response) {
                    Logger.getInstance().error("失败3:" + ApiUrls.getAsoTaskListUrl());
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } catch (Exception e) {
            Logger.getInstance().error("失败4:" + ApiUrls.getAsoTaskListUrl());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }


    /**
     * Besides encrypting, this stores the current app key and session key in the fields, which
     * each request method then reads for its appKey parameter. The cipher key is eight characters;
     * with a 32-character session key its last four are characters 28 to 31. A null key, or one
     * shorter than four characters, throws, and the callers' outer catch turns that into an empty
     * or false callback.
     */
    public String encrypt(String str) {
        // Read again on every call, so a changed SdkConfig takes effect with the next request.
        this.appKey = SdkConfig.getInstance().getAppKey();
        this.sessionKey = SdkConfig.getInstance().getSessionKey();
        // key: first 4 chars of the app key + last 4 chars of the session key
        return CryptoUtils.encrypt(str, appKey.substring(0, 4) + sessionKey.substring(sessionKey.length() - 4, sessionKey.length()));
    }
}
