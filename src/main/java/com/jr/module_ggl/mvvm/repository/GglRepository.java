/*
 * Builds signed requests for the two scratch-card endpoints and returns them as Observables. Both
 * calls follow the same steps: the signed parameters become the JSON body, an MD5 sign over the
 * body plus its length is sent with it, and RxHelper then moves the work from I/O to the main
 * thread and unwraps the result.
 */
package com.jr.module_ggl.mvvm.repository;

import android.app.Application;

import com.jr.frame.api.ApiClient;
import com.jr.frame.api.dto.RespDTO;
import com.jr.frame.api.util.RxHelper;
import com.jr.frame.common.mvvm.a.BaseRepository;
import com.jr.module_ggl.api.GglApi;
import com.jr.module_ggl.data.GameOverResult;
import com.jr.module_ggl.data.GameValueResult;
import com.jr.module_ggl.req.GameOverReq;
import com.jr.utils.coder.MD5Coder;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 刮刮乐数据仓库类
 */
public class GglRepository extends BaseRepository {
    private GglApi apiService4;

    public GglRepository(Application application) {
        super(application);
        // Created once per repository and reused by both calls.
        apiService4 = ApiClient.getInstance().createService(GglApi.class);
    }

    public Observable<RespDTO<GameValueResult> > getGameValue() {
        // Passes no request object; the body is whatever buildSignedParams returns for null.
        String bodyJson = ApiClient.getInstance().buildSignedParams(null);
        MediaType CONTENT_TYPE = MediaType.get(ApiClient.CONTENT_TYPE);
        RequestBody body = RequestBody.create(CONTENT_TYPE, bodyJson);
        // The sign is the MD5 of the body followed by its character count, so a 42-character body
        // is hashed with "42" appended.
        String sign = MD5Coder.encode(bodyJson + bodyJson.length());
        return apiService4.gameValue(sign, body).compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult());

    }

    /**
     * Same steps as getGameValue, with req built into the signed body.
     */
    public Observable<RespDTO<GameOverResult> > getGameOver(GameOverReq req) {
        String bodyJson = ApiClient.getInstance().buildSignedParams(req);
        MediaType CONTENT_TYPE = MediaType.get(ApiClient.CONTENT_TYPE);
        RequestBody body = RequestBody.create(CONTENT_TYPE, bodyJson);
        String sign = MD5Coder.encode(bodyJson + bodyJson.length());
        return apiService4.gameOver(sign, body).compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult());

    }


}
