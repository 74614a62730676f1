/*
 * Requests the user center configuration and the sign info through a MineService created by
 * Retrofit. Both are exposed as getter properties that take no request object, so
 * buildSignedParams receives null. Every read of a property builds a fresh body, digest and
 * Observable instead of reusing an earlier one.
 */
package com.jr.module_mine.mvvm.viewmodel.extra

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.dto.BusDataDTO
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_mine.service.MineService
import com.jr.module_mine.data.UserCenterConfigData
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class UserCenterViewModel(application: Application?) : BaseRepository(application) {
    var mineService: MineService? = ApiClient.getInstance().retrofit.create(MineService::class.java)

    /**
     * The declared type is nullable, but the getter as written either returns an Observable or
     * throws.
     */
    val userCenterConfig: Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>?
        get() {
            val params: String = ApiClient.getInstance().buildSignedParams(null)
            val requestBody: RequestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
            // The digest is the MD5 of params followed by its length, and the !! throws if the
            // encoder returns null.
            val encode = MD5Coder.encode(params + params.length)!!
            return mineService!!.getUserCenterConfig(encode, requestBody).compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
        }

    val signInfo: Observable<RespDTO<SignInfoData>>
        get() {
            val params: String = ApiClient.getInstance().buildSignedParams(null)
            val requestBody: RequestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
            val encode = MD5Coder.encode(params + params.length)!!
            return mineService!!.getSignInfo(encode, requestBody).compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
        }
}
