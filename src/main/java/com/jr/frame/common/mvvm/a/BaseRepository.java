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

import io.reactivex.ab;
import io.reactivex.b.b_2;
import io.reactivex.b.c_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseRepository implements Releasable {

    protected ApiService apiService;

    protected Application application;

    private b_2 disposables;

    public BaseRepository(Application application) {
        this.application = application;
        disposables = new b_2();
        apiService = ApiClient.getInstance().getApiService();
    }

    /**
     * 把请求放进队列
     */
    public void addDisposable(c_2 disposable) {
        if (disposables == null) {
            disposables = new b_2();
        }
        disposables.a(disposable);
    }


    /**
     * 释放所有请求
     */
    @Override
    public void release() {
        if (disposables != null) {
            disposables.a();
        }
    }


    //  检查新版本
    public ab<RespDTO<UpdateVersionData>> getUpdateVersion() {
        String versionSingedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody versionBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), versionSingedData);
        String singd = MD5Coder.encode(versionSingedData + versionSingedData.length());
        return this.apiService
                .checkAppUpdate(singd, versionBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    //获取用户基本信息
    public ab<RespDTO<UserBaseInfoRsp>> getUserInfo() {
        String userSingedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody userBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), userSingedData);
        String singd = MD5Coder.encode(userSingedData + userSingedData.length());
        return this.apiService
                .getUserInfo(singd, userBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    public ab<RespDTO<UserBaseInfoRsp>> getUserProfile() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .logout(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    //  获取广告配置
    public ab<RespDTO<AdConfigData>> getAdConfig() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .getAdConfig(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    //上传邀请码
    public ab<RespDTO> uploadInviteCode(UploadInviteCodeReq inviteCodeReq) {
        String singedData = ApiClient.getInstance().buildSignedParams(inviteCodeReq);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .getInviteCode(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    //  绑定邀请码
    public ab<RespDTO> bindParentCode(BindParentCodeReq bindParentCodeReq) {
        String singedData = ApiClient.getInstance().buildSignedParams(bindParentCodeReq);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .bindInviteParent(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    //  错题和看视频配置
    public ab<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .getErrorRateConfig(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    public ab<RespDTO> getExtraInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAdRequest(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }


    public ab<RespDTO> getCoinInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAdComplete(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }

    public ab<RespDTO> getTaskInfo() {
        String singedData = ApiClient.getInstance().buildSignedParams(null);
        RequestBody singedBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), singedData);
        String singd = MD5Coder.encode(singedData + singedData.length());
        return this.apiService
                .reportAppOpen(singd, singedBody)
                .a(RxHelper.singleIoMain())
                .a(RxHelper.singleResult());
    }
}
