/*
 * Retrofit declarations of the two drink-water POST calls. Each takes a sign header and a prebuilt
 * body and returns an Observable of a wrapped response.
 */
package com.jr.module_earn_health.api

import com.jr.frame.api.dto.RespDTO
import com.jr.module_earn_health.data.DrinkResult
import com.jr.module_earn_health.data.HealthViewData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface HealthApi {
    /**
     * Fetches the page state; drink below claims a cup.
     */
    @POST("/game/health/drinkView")
    fun drinkView(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<HealthViewData>>

    @POST("/game/health/drink")
    fun drink(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<DrinkResult>>
}
