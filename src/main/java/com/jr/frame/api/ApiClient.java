/*
 * Builds one shared Retrofit instance over OkHttp and produces service proxies and signed request
 * strings for it. init stores the Application context; getInstance creates the client lazily, and
 * the constructor adds the header interceptor, applies the SSL settings from SslConfig, then
 * builds the OkHttp client and a Retrofit with RxJava2 call adapters and Gson conversion. Every
 * request then passes through attachHeaders, which reads the session token at send time.
 * buildSignedParams gathers device and app details into a BaseReq and returns the string
 * RequestSigner produces from it.
 */
package com.jr.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.jr.frame.api.dto.BaseReq;
import com.jr.frame.api.security.RequestSigner;
import com.jr.frame.api.security.SslConfig;
import com.jr.frame.api.util.UserSession;
import com.jr.utils.AppInfoUtils;
import com.jr.utils.DeviceIdUtils;
import com.jr.utils.Utils;
import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint("StaticFieldLeak")
public class ApiClient {

    public static String CONTENT_TYPE = "application/json";

    public static ApiClient instance;
    private Retrofit retrofit;
    public static Context appContext;
    private OkHttpClient.Builder clientBuilder;

    public static void init(Application app) {
        appContext = app;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating a
     * client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T createService(Class<T> klass) {
        return retrofit.create(klass);
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    private ApiClient() {
        clientBuilder = new OkHttpClient.Builder();

        // Must come before clientBuilder.build(), since the built client keeps only the
        // interceptors present at that moment.
        addRequestInterceptor();

        SSLContext sslContext = SslConfig.createSslContext();
        // When SslConfig returns no context, OkHttp keeps its default socket factory; the hostname
        // verifier is set in either case.
        if (sslContext != null) {
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory());
        }
        clientBuilder.hostnameVerifier(SslConfig.HOSTNAME_VERIFIER);

        OkHttpClient okHttpClient = clientBuilder.build();
        retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://base.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    public void addRequestInterceptor() {
        if(clientBuilder == null) return;
        clientBuilder.addInterceptor(chain -> attachHeaders(chain));
    }

    private static Response attachHeaders(Interceptor.Chain chain) throws IOException {

        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays alongside these; the token is read on every request, so a login or logout
        // takes effect on the next call.
        Request request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", CONTENT_TYPE)
                .addHeader("Accept", CONTENT_TYPE)
                .addHeader("client", "android")
                .addHeader("appid", "1")
                .addHeader("Authorization", UserSession.INSTANCE.getToken())
                .build();

        return chain.proceed(request);
    }


    /**
     * 构建带签名参数
     */
    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String buildSignedParams(TReqBusParams body) {

        String device = DeviceIdUtils.getgetDeviceId();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String appPackage;
        appPackage = Utils.getAppContext().getResources().getString(R.string.app_package_key);
        String phoneModel = android.os.Build.MODEL;
        // Channel read by WalleChannelReader from the app context; requireNonNull throws
        // NullPointerException when it is null, so building the parameters fails instead of
        // carrying a null channel.
        String deviceIdentifier = Objects.requireNonNull(WalleChannelReader.getChannel(Utils.getAppContext(), ""));
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //注意月份是MM
        String date = dateformat.format(new Date());
        String token = UserSession.INSTANCE.getToken();


        BaseReq baseReq = new BaseReq(appPackage, AppInfoUtils.getVersionCode(), device, osVersion, phoneModel,
                deviceIdentifier, date, token, body);

        final String params = RequestSigner.sign(baseReq);

        return params;
    }
}
