/*
 * Base for repositories that build signed API requests and hand back RxJava observables to view
 * models. Each request method serializes its parameters with ApiClient.buildSignedParams and wraps
 * that string as a body of ApiClient.CONTENT_TYPE. It sends an MD5 of the string plus its length
 * as a separate signature argument, then applies the same two RxHelper transformers. Subscriptions
 * passed to addDisposable are held in one CompositeDisposable that release clears, so pending
 * requests can be dropped while the repository stays usable.
 */
package com.jr.frame.common.mvvm.a;

import android.app.Application;

import com.jr.frame.api.ApiClient;
import com.jr.frame.api.ApiService;
import com.jr.frame.api.bean.MistakeAndVideoConfig;
import com.jr.frame.api.bean.UpdateVersionData;
import com.jr.frame.api.bean.UserBaseInfoRsp;
import com.jr.frame.api.dto.BindParentCodeReq;
import com.jr.frame.api.dto.RespDTO;
import com.jr.frame.api.dto.UploadInviteCodeReq;
import com.jr.frame.api.util.RxHelper;
import com.jr.utils.bean.AdConfigData;
import com.jr.utils.coder.MD5Coder;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseRepository implements Releasable {

    /**
     * Taken from the ApiClient singleton in the constructor; every request method below calls
     * through it.
     */
    protected ApiService apiService;

    protected Application application;

    /**
     * Holds each subscription passed to addDisposable until release clears it.
     */
    private CompositeDisposable disposables;

    public BaseRepository(Application application) {
        this.application = application;
        disposables = new CompositeDisposable();
        apiService = ApiClient.getInstance().getApiService();
    }

    /**
     * 把请求放进队列
     */
    public void addDisposable(Disposable disposable) {
        // The constructor already creates the container, so this branch is only a fallback.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    /**
     * 释放所有请求
     */
    @Override
    public void release() {
        if (disposables != null) {
            // clear disposes all held requests but, unlike dispose, keeps the container usable, so
            // addDisposable still works after release.
            disposables.clear();
        }
    }


    //  检查新版本
    public Observable<RespDTO<UpdateVersionData>> getUpdateVersion() {
        String versionSingedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody versionBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), versionSingedData);
        // The signature is the MD5 of the body text with its character length appended. For
        // example, a 20-character body is hashed as that text followed by "20". It is taken from
        // the same string that forms the body.
        String singd = MD5Coder.encode(versionSingedData + versionSingedData.length());
        // singleIoMain then singleResult, in this order, close every request method in this class,
        // so they share one threading and result policy.
        return this.apiService
                .checkAppUpdate(singd, versionBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    //获取用户基本信息
    public Observable<RespDTO<UserBaseInfoRsp>> getUserInfo() {
        String userSingedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody userBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), userSingedData);
        String singd = MD5Coder.encode(userSingedData + userSingedData.length());
        return this.apiService
                .getUserInfo(singd, userBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    /**
     * Issues exactly the same request as getUserInfo.
     */
    public Observable<RespDTO<UserBaseInfoRsp>> getUserProfile() {
        return getUserInfo();
    }

    //  获取广告配置
    public Observable<RespDTO<AdConfigData>> getAdConfig() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .getAdConfig(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    //上传邀请码
    public Observable<RespDTO> uploadInviteCode(UploadInviteCodeReq inviteCodeReq) {
        // Here and in bindParentCode a request object goes into buildSignedParams; the other
        // methods pass null.
        String singedData = ApiClient.getInstance().buildSignedParams(inviteCodeReq);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        // Sent through the service's getInviteCode call.
        return this.apiService
                .getInviteCode(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    //  绑定邀请码
    public Observable<RespDTO> bindParentCode(BindParentCodeReq bindParentCodeReq) {
        String singedData = ApiClient.getInstance().buildSignedParams(bindParentCodeReq);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .bindInviteParent(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    //  错题和看视频配置
    public Observable<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig() {
        // Fetched through the service's getErrorRateConfig call.
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .getErrorRateConfig(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    /**
     * Posts a body signed without a request object through the service's reportAdRequest call and
     * returns an untyped RespDTO.
     */
    public Observable<RespDTO> getExtraInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAdRequest(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }


    /**
     * Goes through the service's reportAdComplete call.
     */
    public Observable<RespDTO> getCoinInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAdComplete(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

    /**
     * Goes through the service's reportAppOpen call.
     */
    public Observable<RespDTO> getTaskInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAppOpen(singd, singedBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }
}
