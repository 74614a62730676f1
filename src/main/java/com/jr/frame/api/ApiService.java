/*
 * Declares the backend calls as a Retrofit interface whose methods each return an RxJava
 * Observable of RespDTO, typed with the response payload where one is expected. Apart from SMS
 * registration, every call posts to an absolute endpoint URL, which Retrofit uses in place of the
 * base URL set in ApiClient, and takes a sign header plus a prepared RequestBody. Callers get an
 * implementation from ApiClient.getApiService and subscribe to start a request.
 */
package com.jr.frame.api;

import com.jr.frame.api.bean.MistakeAndVideoConfig;
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData;
import com.jr.frame.api.bean.ReceiveTimeCoinsNewData;
import com.jr.frame.api.bean.SignInfoData;
import com.jr.frame.api.bean.TaskCenterInfoNewData;
import com.jr.frame.api.bean.UpdateVersionData;
import com.jr.frame.api.bean.UserBaseInfoRsp;
import com.jr.frame.api.dto.InviteCodeData;
import com.jr.frame.api.dto.RespDTO;
import com.jr.utils.bean.AdConfigData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Calls cover account, configuration, ad and app-open counting, task centre and daily check-in;
 * the generic type on each RespDTO decides how Gson parses that response body.
 */
public interface ApiService {

    /**
     * The only relative path: its leading slash resolves it against the host of the base URL. The
     * body is a plain String handed to the Gson converter rather than a RequestBody, and no sign
     * header is sent.
     */
    @POST("/user/smsRegistered")
    Observable<RespDTO> postSmsRegistered(@Body String params);

    /**检测版本更新 **/
    @POST("https://service.example/appUpdate")
    Observable<RespDTO<UpdateVersionData>> checkAppUpdate(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 获取用户信息 **/
    @POST("https://service.example/userInfo")
    Observable<RespDTO<UserBaseInfoRsp>> getUserInfo(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 退出登录 **/
    @POST("https://service.example/logout")
    Observable<RespDTO<UserBaseInfoRsp>> logout(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 更新推送token **/
    @POST("https://service.example/updatePushToken")
    Observable<RespDTO> updatePushToken(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 获取广告标识 **/
    @POST("https://service.example/config/ad")
    Observable<RespDTO<AdConfigData>> getAdConfig(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 获取邀请码 **/
    @POST("https://service.example/task/inviteCode")
    Observable<RespDTO<InviteCodeData>> getInviteCode(@Header("sign") String sign, @Body RequestBody requestBody);

    /** 绑定师父 **/
    @POST("https://service.example/invite/bindParent")
    Observable<RespDTO> bindInviteParent(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * Returns the MistakeAndVideoConfig payload; as with every absolute-URL call here, the caller
     * builds both the sign header value and the body.
     */
    @POST("https://service.example/config/errorRateAndInspire")
    Observable<RespDTO<MistakeAndVideoConfig>> getErrorRateConfig(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * The count endpoints use a raw RespDTO, so no payload type is bound and callers read the
     * response without a typed data field.
     */
    @POST("https://service.example/count/adRequest")
    Observable<RespDTO> reportAdRequest(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * Same shape as reportAdRequest: raw RespDTO, sign header and a caller-built body.
     */
    @POST("https://service.example/count/adComplete")
    Observable<RespDTO> reportAdComplete(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * Counts an app open; like every method here, the returned Observable sends nothing until it
     * is subscribed.
     */
    @POST("https://service.example/count/app_open")
    Observable<RespDTO> reportAppOpen(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 任务中心
     * */
    @POST("https://service.example/task/taskCenterView")
    Observable<RespDTO<TaskCenterInfoNewData>> getTaskCenterView(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 浏览菜谱奖励领取接口
     * */
    @POST("https://service.example/task/getCookBookBrowseRewardClick")
    Observable<RespDTO<ReceiveBrowerCoinsNewData>> getCookBookBrowseReward(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 计时领取接口
     * */
     @POST("https://service.example/task/getTimerCoin")
     Observable<RespDTO<ReceiveTimeCoinsNewData>> getTimerCoin(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 完成今日推荐
     */
    @POST("https://service.example/task/completeTodayRecommend")
    Observable<RespDTO<TaskCenterInfoNewData>> completeTodayRecommend(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 完成宝箱任务
     */
    @POST("https://service.example/task/completeBoxTask")
    Observable<RespDTO<TaskCenterInfoNewData>> completeBoxTask(@Header("sign") String sign, @Body RequestBody requestBody);

    /***************************** 签到*********************************************************/
    /**
     * 获取打卡信息
     * */
    @POST("https://service.example/game/everyDayMarkView")
    Observable<RespDTO<SignInfoData>> getEveryDayMarkView(@Header("sign") String sign, @Body RequestBody requestBody);

    /**
     * 打卡领取金币
     * */
    @POST("https://service.example/game/everyDayMark")
    Observable<RespDTO<SignInfoData>> postEveryDayMark(@Header("sign") String sign, @Body RequestBody requestBody);

}
