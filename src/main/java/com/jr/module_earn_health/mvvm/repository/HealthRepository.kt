/*
 * Each request body is ApiClient's signed parameter string. The sign header is MD5Coder.encode of
 * that same string followed by its length. Every call then goes through RxHelper's io-to-main and
 * result transformers.
 */
package com.jr.module_earn_health.mvvm.repository

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_earn_health.api.HealthApi
import com.jr.module_earn_health.data.DrinkResult
import com.jr.module_earn_health.data.HealthViewData
import com.jr.module_earn_health.req.DrinkReq
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The drink-water requests, signed as every request of the app. */
class HealthRepository(application: Application) : BaseRepository(application) {
    /**
     * Created once per repository and shared by both calls.
     */
    private val api = ApiClient.getInstance().createService(HealthApi::class.java)

    fun getDrinkView(): Observable<RespDTO<HealthViewData>> {
        // The view call has no request object, so null is passed.
        val content = ApiClient.getInstance().buildSignedParams(null)
        // For example, content "abc" is signed as encode("abc3"); the header and body must use the
        // same string or they will not match.
        return api.drinkView(MD5Coder.encode(content + content.length), body(content))
            .compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult())
    }

    fun drink(req: DrinkReq): Observable<RespDTO<DrinkResult>> {
        val content = ApiClient.getInstance().buildSignedParams(req)
        return api.drink(MD5Coder.encode(content + content.length), body(content))
            .compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult())
    }

    /**
     * Both calls send the content as raw text with ApiClient.CONTENT_TYPE.
     */
    private fun body(content: String) = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
}
