/*
 * Runs SDK initialization at most once per success. If SdkConfig is already marked initialized it
 * returns true without any network call. Otherwise it posts the encrypted device info with the app
 * key, stores the HasAso and HasCpa flags on success, and records the outcome in SdkConfig. Every
 * failure returns false; a generic error is logged except when the server answers with code 10003.
 * Retry is allowed only when the result is true and the base check agrees.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.aso.list.detail.action.ApiResult;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import org.json.JSONObject;

/**
 * 获取初始化数据的任务线程
 * 
 */
public class InitDataTask extends Task<Boolean, Boolean> {

    @Override
    protected Boolean run(Boolean start, Boolean last, ActionContext executor,
            ActionCallback<Boolean, Boolean> action) {
        return loadInitData(start, last, executor, action);
    }

    @Override
    protected boolean canRetry(Boolean end) {
        return isRetryAllowed(end);
    }

    /**
     * 获取初始化数据的方法
     * - 如果本地已初始化，则直接返回true，否则执行请求，返回请求结果
     */
    protected Boolean loadInitData(Boolean start, Boolean last, ActionContext executor,
            ActionCallback<Boolean, Boolean> action) {
        if (SdkConfig.getInstance().isInitialized()) {
            return true;
        }

        // The result is stored even when it is false, so a failed attempt leaves the flag unset
        // and the next run tries the request again.
        boolean r = fetchInitData();
        SdkConfig.getInstance().setInitialized(r);
        return r;
    }

    private boolean fetchInitData() {
        try {
            String jDataString = TaskApi.getInstance().getDeviceInfo();
            Logger2.debug(jDataString);
            jDataString = TaskApi.getInstance().encrypt(jDataString);
            // Despite the variable name, this holds the app key; it is sent as the AppKey
            // parameter.
            String url = SdkConfig.getInstance().getAppKey();

            HttpResponse response = HttpClient.post(ApiUrls.getInitUrl())
                    .body(new HttpRequest(jDataString))
                    .addParam("AppKey", url)
                    .tag(ApiUrls.getInitUrl())
                    .execute(String.class, String.class);

            // A null response and a non-success response both fail without logging.
            if (response == null || !response.isSuccess()) {
                return false;
            }

            Logger2.debug((String) response.getBody());
            ApiResult r = JsonBinder.fromJson((String) response.getBody(), ApiResult.class);

            // An unparseable body logs the generic error and falls through to return false.
            if (r == null) {
                Logger.getInstance().error("服务器异常，数据初始化失败，请稍候重试！");
            } else if (r.isSuccess()) {
                JSONObject jsondata = new JSONObject((String) response.getBody())
                        .getJSONObject("BusParam");

                // getString throws when either key is missing. The outer catch then logs and
                // returns false, and the stored flags are left untouched.
                String hasAso = jsondata.getString("HasAso");
                String hasCpa = jsondata.getString("HasCpa");
                SdkConfig.getInstance().setHasAso(hasAso);
                SdkConfig.getInstance().setHasCpa(hasCpa);

                Logger2.debug(r.toString());
                return true;
            } else if (!r.getCode().equals("10003")) {
                Logger.getInstance().error("服务器异常，数据初始化失败，请稍候重试！");
            }

        } catch (Exception e) {
            Logger.getInstance().error("服务器异常，数据初始化失败，请稍候重试！");
        }

        return false;
    }

    protected boolean isRetryAllowed(Boolean end) {
        return super.canRetry(end) && end != null && end.booleanValue();
    }
}
