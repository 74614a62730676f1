/*
 * Retrofit service whose register call issues a GET with act fixed and reg_info added as a query
 * parameter.
 */
package com.weltazo.mengplus.manager.api.service;

import io.reactivex.Observable;

import com.weltazo.mengplus.common.model.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegisterApi {

    @GET("?act=fast_reg_json")
    Observable<BaseResponse> register(@Query("reg_info") String regInfo);
}
