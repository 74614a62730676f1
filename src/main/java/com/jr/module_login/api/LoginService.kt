/*
 * A Retrofit declaration of a single POST; the caller builds the sign header and body, and the
 * reply is LoginData wrapped in RespDTO.
 */
package com.jr.module_login.api

import com.jr.frame.api.dto.RespDTO
import com.jr.module_login.data.LoginData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginService {
    /** 微信登录 */
    @POST("https://service.example/login")
    fun login(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<LoginData>>
}
