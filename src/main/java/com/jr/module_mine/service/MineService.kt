/*
 * Retrofit calls for the mine tab's config and the daily sign-in info. Each posts a body the
 * caller builds, with its signature in the sign header, and emits one RespDTO; the config payload
 * comes wrapped in a BusDataDTO.
 */
package com.jr.module_mine.service

import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.dto.BusDataDTO
import com.jr.frame.api.dto.RespDTO
import com.jr.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MineService {
    /** 个人中心配置 **/
    @POST("https://service.example/config/userCenter")
    fun getUserCenterConfig(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>

    /** 获取打卡信息 **/
    @POST("https://service.example/game/everyDayMarkView")
    fun getSignInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SignInfoData>>
}
