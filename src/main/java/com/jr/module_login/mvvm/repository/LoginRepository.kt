/*
 * Sends the sign-in request. The request becomes signed JSON, that JSON is sent as the POST body,
 * and a hash of the same JSON goes in the sign header.
 */
package com.jr.module_login.mvvm.repository

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_login.api.LoginService
import com.jr.module_login.data.LoginData
import com.jr.module_login.req.LoginReq
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class LoginRepository(application: Application?) : BaseRepository(application) {
    private val loginService = ApiClient.getInstance().createService(LoginService::class.java)

    fun login(req: LoginReq): Observable<RespDTO<LoginData>> {
        val json = ApiClient.getInstance().buildSignedParams(req)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), json)
        // The header hashes the body text followed by its length: a 7-character {"a":1} is hashed
        // as {"a":1}7, so the header and body must come from the one json string.
        return loginService.login(MD5Coder.encode(json + json.length), body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }
}
