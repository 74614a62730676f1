package com.jr.module_mine.service

import com.jr.frame.api.dto.RespDTO
import com.jr.module_mine.data.CoinsHistoryRecordListData
import com.jr.module_mine.data.ExchangeCoinsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The coin exchange and its history (CoinsViewModel). */
interface ExchangeCoinsService {
    /** 金币兑换 **/
    @POST("https://service.example/user/exchangeCoins")
    fun exchangeCoins(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ExchangeCoinsData>>

    /** 兑换记录 **/
    @POST("https://service.example/user/coinsHistory")
    fun getCoinsHistory(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<CoinsHistoryRecordListData>>
}
