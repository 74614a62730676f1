/*
 * Fetches the ASO task list from the server. onBegin runs the base hook and then logs the list
 * URL. run posts the encrypted base parameters, with the app key as an extra parameter, and turns
 * each entry of the response's BusParam array into an AsoTaskInfoImpl. Failures inside the request
 * block are logged and produce the list built so far instead of an exception, so an empty return
 * can mean either no tasks or a failed call. canRetry always reports true.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.http.callback.HttpCallBase;
import com.yj.mcsdk.http.callback.HttpResponse;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.action.ApiResult;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取ASO任务列表的异步线程
 * 
 */
public class AsoListTask extends com.yj.mcsdk.task.Task<Boolean, ArrayList<AsoTask>> {

    @Override
    protected ArrayList<AsoTask> run(Boolean start, ArrayList<AsoTask> end, ActionContext executor,
            ActionCallback<Boolean, ArrayList<AsoTask>> action) throws JSONException {
        return fetchAsoList(start, end, executor, action);
    }

    @Override
    protected void onBegin(ActionContext executor, Boolean start, ArrayList<AsoTask> end,
            ActionListener<Boolean, ArrayList<AsoTask>> session) {
        reportAso(executor, start, end, session);
    }

    @Override
    protected boolean canRetry(ArrayList<AsoTask> end) {
        return isValidList(end);
    }

    protected void reportAso(ActionContext executor, Boolean start, ArrayList<AsoTask> end,
            ActionListener session) {
        // The base hook runs before the URL is logged.
        super.onBegin(executor, start, end, session);
        HttpClient.log(ApiUrls.getAsoListUrl());
    }

    /**
     * 获取列表的方法
     */
    protected ArrayList<AsoTask> fetchAsoList(Boolean start, ArrayList<AsoTask> end,
            ActionContext executor, ActionCallback<Boolean, ArrayList<AsoTask>> action)
            throws JSONException {
        final ArrayList<AsoTask> list = new ArrayList<AsoTask>();

        // Parameter building and encryption run outside the try block, so any exception they throw
        // leaves the method instead of yielding an empty list.
        JSONObject jData = TaskApi.getInstance().buildBaseParams();
        String jDataString = TaskApi.getInstance().encrypt(jData.toString());

        HttpResponse response = null;

        try {
            // build request
            HttpCallBase.RequestBuilder builder = HttpClient.post(ApiUrls.getAsoListUrl()).tag(ApiUrls.getAsoListUrl());
            builder.body(new HttpRequest(jDataString));
            builder.addParam("appKey", SdkConfig.getInstance().getAppKey());

            response = builder.execute(String.class, String.class);

            // A non-success HTTP response ends the call early with the still-empty list.
            if (!response.isSuccess()) {
                Logger.getInstance().warn("失败1:" + ApiUrls.getAsoListUrl());
                return list;
            }

            try {
                // The body is parsed twice: once into ApiResult to check the status, then again as
                // raw JSON to read the BusParam array.
                ApiResult r = JsonBinder.fromJson((String) response.getBody(), ApiResult.class);
                if (r == null || !r.isSuccess()) {
                    Logger.getInstance().warn("失败 : " + r.getMessage());
                    return list;
                }

                JSONArray jsonarray = new JSONObject((String) response.getBody())
                        .optJSONArray("BusParam");
                // If an element fails partway through, the inner catch returns the tasks already
                // added, so the result can be a partial list.
                for (int i = 0; i < jsonarray.length(); i++) {
                    list.add(new AsoTaskInfoImpl(jsonarray.optJSONObject(i)));
                }

            } catch (Exception e) {
                Logger.getInstance().warn("失败2:" + ApiUrls.getAsoListUrl());
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 对列表的判断
     */
    protected boolean isValidList(ArrayList<AsoTask> list) {
        return true;
    }

}
