/*
 * Builds one Retrofit instance per ApiClient on ApiConfig.BASE_URL. Its OkHttp client carries
 * PassthroughInterceptor, and it adds a Gson converter and an RxJava 2 call adapter so service
 * methods return Rx types.
 */
package com.weltazo.mengplus.manager.api;

import com.weltazo.mengplus.manager.api.gson.GsonConverterFactory;
import com.weltazo.mengplus.manager.api.service.RegisterApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The wall's Retrofit client on ApiConfig.BASE_URL.
 */
public class ApiClient {
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(new OkHttpClient.Builder().addInterceptor(new PassthroughInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public RegisterApi getRegisterApi() {
        // Retrofit's create builds a new proxy on each call, so callers may keep the returned
        // service.
        return retrofit.create(RegisterApi.class);
    }
}
