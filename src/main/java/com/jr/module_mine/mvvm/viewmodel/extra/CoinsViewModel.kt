/*
 * Sends coin exchange and coin history requests through an ExchangeCoinsService created by
 * Retrofit. Each method turns its request into a string with ApiClient.buildSignedParams and wraps
 * it in a RequestBody of ApiClient.CONTENT_TYPE. It then computes an MD5 digest of that string
 * followed by its own length, and passes the digest and the body to the service. Finally it
 * applies the two RxHelper transformers in order.
 */
package com.jr.module_mine.mvvm.viewmodel.extra

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_mine.service.ExchangeCoinsService
import com.jr.module_mine.data.CoinsHistoryRecordListData
import com.jr.module_mine.data.ExchangeCoinsData
import com.jr.module_mine.req.ExchangeCoinsReq
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class CoinsViewModel(application: Application?) : BaseRepository(application) {
    var exchangeService: ExchangeCoinsService? = ApiClient.getInstance().retrofit.create(ExchangeCoinsService::class.java)

    fun exchangeCoins(req: ExchangeCoinsReq): Observable<RespDTO<ExchangeCoinsData>> {
        val params: String = ApiClient.getInstance().buildSignedParams(req)
        val requestBody: RequestBody = okhttp3.RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        // For a 40-character params string, the digest input is params followed by "40"; the !!
        // turns a null digest into an exception.
        val encode = MD5Coder.encode(params + params.length)!!
        return exchangeService!!.exchangeCoins(encode, requestBody).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    fun getCoinsHistory(): Observable<RespDTO<CoinsHistoryRecordListData>> {
        val params: String = ApiClient.getInstance().buildSignedParams(null)
        val requestBody: RequestBody = okhttp3.RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val encode = MD5Coder.encode(params + params.length)!!
        return exchangeService!!.getCoinsHistory(encode, requestBody).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }
}
