/*
 * Retrofit calls for the income and coin records. Both post to the same endpoint with the same
 * reply type, so what comes back depends only on the body and the sign header the caller sends.
 */
package com.jr.module_mine.service

import com.jr.frame.api.dto.RespDTO
import com.jr.module_mine.data.IncomeRecordListData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RecordListService {
    /** 收支记录第一页 **/
    @POST("https://service.example/user/recordList")
    fun getRecordList(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<IncomeRecordListData>>

    /** 收支记录下一页 **/
    @POST("https://service.example/user/recordList")
    fun getMoreRecordList(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<IncomeRecordListData>>
}
