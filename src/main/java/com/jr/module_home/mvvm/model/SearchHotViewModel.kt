/*
 * Adds a hot-search request on top of HomeViewModel2, reusing its inherited mHomeService and the
 * same signed-body plus MD5 digest scheme; the returned Observable passes through both RxHelper
 * transformers.
 */
package com.jr.module_home.mvvm.model

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.module_home.data.SearchHotData
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchHotViewModel(application: Application?) : HomeViewModel2(application) {
    /**
     * 获取热搜数据
     */
    fun getSearchHot(): Observable<RespDTO<SearchHotData>> {
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        // The digest input is content plus its length, so "xy" becomes "xy2".
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getHotSearch(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }


}
