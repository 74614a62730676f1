package com.jr.core.main.api;

import com.jr.core.main.data.WechatSecretData;
import com.jr.frame.api.dto.RespDTO;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 请求微信参数接口
 */

public interface WechatApi {
    /**
     * 获取微信参数
     */
    @POST("https://user.api.appserver.example/wechatAppId")
    Observable<RespDTO<WechatSecretData>> getWechatAppId(
            @Header("sign") String sign,
            @Body RequestBody body);
}
