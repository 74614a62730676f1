/*
 * Declares the Retrofit endpoints used by the video module. Each call posts a RequestBody with a
 * sign header and returns an RxJava Observable wrapping the reply in RespDTO. Most methods carry
 * full URLs, which Retrofit uses in place of the base URL, while fetchVideoList gives only a path
 * that is resolved against the base URL the Retrofit instance was built with. Nothing is sent
 * until a caller subscribes to the returned Observable.
 */
package com.jr.module_video.api

import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.module_video.data.AwardRulesData
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData as ReceiveBrowerCoinsData
import com.jr.frame.api.bean.ReceiveTimeCoinsNewData as ReceiveTimeCoinsData
import com.jr.module_home.data.CompleteNewerTaskData
import com.jr.module_home.data.TaskCenterInfoData
import com.jr.module_home.data.WindowFloatConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface VideoService {
    /**
     * The leading slash makes Retrofit drop any path in the base URL and keep only its scheme and
     * host.
     */
    @POST("/api/Video/videolist")
    fun fetchVideoList(@Header("sign")sign:String, @Body body: RequestBody) : Observable<RespDTO<CategoryData>>

    /**
     * Returns the same CategoryData type as fetchVideoList, but from a fixed host.
     */
    @POST("https://video.media.example/api/Video/general")
    fun fetchGeneral(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<CategoryData>>

    /**
     * 获取浏览奖励规则
     */
    @POST("https://user.api.app.example/task/getCookBookBrowseRule")
    fun getCookBookBrowseRule(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<AwardRulesData>>

    /**
     * 获取浏览后的金币奖励
     */
    @POST("https://user.api.app.example/task/cookBookBrowseReward")
    fun postCookBookBrowseReward(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<AwardRulesData>>

    /**
     * 获取浏览任务状态
     */
    @POST("https://user.api.app.example/task/cookBookTaskView")
    fun getCookBookTaskView(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<TaskCenterInfoData>>

    @POST("https://user.api.app.example/config/cookBook")
    fun getCookBookConfig(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<WindowFloatConfigData>>


    /**
     * The reply type is ReceiveTimeCoinsNewData, imported under the alias ReceiveTimeCoinsData.
     */
    @POST("https://user.api.app.example/task/getTimerCoin")
    fun getTimerCoin(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<ReceiveTimeCoinsData>>


    /**
     * The reply type is ReceiveBrowerCoinsNewData, seen here under its import alias
     * ReceiveBrowerCoinsData.
     */
    @POST("https://user.api.app.example/task/getCookBookBrowseRewardClick")
    fun getCookBookBrowseRewardClick(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<ReceiveBrowerCoinsData>>

    /**
     * 完成新手任务
     */
    @POST("https://user.api.app.example/task/completeNewUserTask")
    fun completeNewUserTask(@Header("sign") sign: String, @Body body: RequestBody) : Observable<RespDTO<CompleteNewerTaskData>>
}
