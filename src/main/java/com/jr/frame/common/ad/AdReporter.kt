/*
 * Sends ad exposure, ad click and app-open reports to the backend through one ApiService built
 * when the object is first used. Each report follows the same path: return early when there is no
 * session token, wrap the fields in a request object, turn it into a JSON string with
 * buildSignedParams, and post it together with an MD5 sign derived from that string. Requests are
 * fire-and-forget; the caller gets no result back.
 */
package com.jr.frame.common.ad

import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.frame.api.dto.ReportAdReq
import com.jr.frame.api.dto.ReportOpenAppReq

object AdReporter {
    private val api: ApiService = ApiClient.getInstance().getRetrofit().create(ApiService::class.java)

    fun getApi(): ApiService = api

    @JvmStatic
    fun reportExposure(ad_id: String, type: Int = 1) {
        if (UserSession.token.isEmpty()) return
        val req = ReportAdReq(ad_id, type)
        val json = ApiClient.getInstance().buildSignedParams(req)
        val body = okhttp3.RequestBody.create(okhttp3.MediaType.get(ApiClient.CONTENT_TYPE), json)
        // The sign is the MD5 of the JSON with its length appended as text, so a 42-character body
        // is hashed as that body followed by "42".
        val sign = com.jr.utils.coder.MD5Coder.encode(json + json.length)
        api.reportAdRequest(sign, body).compose(RxHelper.singleIoMain()).subscribe()
    }

    @JvmStatic
    fun reportClick(ad_id: String, type: Int = 1) {
        if (UserSession.token.isEmpty()) return
        val req = ReportAdReq(ad_id, type)
        val json = ApiClient.getInstance().buildSignedParams(req)
        val body = okhttp3.RequestBody.create(okhttp3.MediaType.get(ApiClient.CONTENT_TYPE), json)
        val sign = com.jr.utils.coder.MD5Coder.encode(json + json.length)
        api.reportAdComplete(sign, body).compose(RxHelper.singleIoMain()).subscribe()
    }

    @JvmStatic
    fun reportOpenApp() {
        if (UserSession.token.isEmpty()) return
        val req = ReportOpenAppReq(1)
        val json = ApiClient.getInstance().buildSignedParams(req)
        val body = okhttp3.RequestBody.create(okhttp3.MediaType.get(ApiClient.CONTENT_TYPE), json)
        val sign = com.jr.utils.coder.MD5Coder.encode(json + json.length)
        api.reportAppOpen(sign, body).compose(RxHelper.singleIoMain()).subscribe()
    }
}
