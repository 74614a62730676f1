/*
 * Fetches the first page and further pages of income records through a RecordListService created
 * by Retrofit. Both methods build the request the same way: buildSignedParams turns the
 * RecordListReq into a string, which is sent as a RequestBody of ApiClient.CONTENT_TYPE together
 * with an MD5 digest of that string with its length appended. The two methods differ only in which
 * service endpoint they call.
 */
package com.jr.module_mine.mvvm.viewmodel.extra

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_mine.service.RecordListService
import com.jr.module_mine.data.IncomeRecordListData
import com.jr.module_mine.req.RecordListReq
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeRecordViewModel(application: Application?) : BaseRepository(application) {
    var recordService: RecordListService? = ApiClient.getInstance().retrofit.create(RecordListService::class.java)


    fun getIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params: String = ApiClient.getInstance().buildSignedParams(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        // The digest input is params plus its decimal length; for example, a 12-character string
        // gives params followed by "12".
        val encode = MD5Coder.encode(params + params.length)!!
        return recordService!!.getRecordList(encode,requestBody).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    fun getMoreIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params: String = ApiClient.getInstance().buildSignedParams(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val encode = MD5Coder.encode(params + params.length)!!
        return recordService!!.getMoreRecordList(encode,requestBody).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }
}
