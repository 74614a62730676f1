/*
 * Declares the home module's Retrofit POST endpoints, each of which needs the caller to build the
 * signed body and its sign header first; HomeFragmentProvider.loadComments does this for
 * getGeneralCommentInfo. Paths that start with a slash are resolved against the client's base URL.
 * The calls that give full URLs are sent to those hosts as written, and the base URL is not used
 * for them. Responses come back as cold Observables, so no request is made until something
 * subscribes.
 */
package com.jr.module_home.api

import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.bean.ReceiveTimeCoinsNewData
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.BusDataDTO
import com.jr.frame.api.dto.RespDTO
import com.jr.module_home.data.AwardRulesData
import com.jr.module_home.data.ClassfyData
import com.jr.module_home.data.CompleteNewerTaskData
import com.jr.module_home.data.FineFoodData
import com.jr.module_home.data.FoodDataDetailData
import com.jr.module_home.data.HomeData
import com.jr.module_home.data.NewUserGetPackageData
import com.jr.module_home.data.NewUserPackageData
import com.jr.module_home.data.SearchHotData
import com.jr.module_home.data.TaskCenterInfoData
import com.jr.module_home.data.WindowFloatConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each call sends a "sign" header and a request body, and returns an Observable wrapping a RespDTO of the
 * response type.
 */
interface HomeService {

    /**
     * This relative path is joined to the base URL set on the client, unlike the absolute URLs
     * from getCookBookTask onward.
     */
    @POST("/api/Category/catetories")
    fun getCategories(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<ClassfyData>>

    @POST("/api/Category/homecatetories")
    fun getHomeCategories(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<HomeData>>

    /**
     * Returns the same CategoryData type as getVideoList below.
     */
    @POST("/api/Article/fooddatabycategory")
    fun getFoodByCategory(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<CategoryData>>

    @POST("/api/Video/videolist")
    fun getVideoList(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<CategoryData>>

    @POST("/api/Article/fooddatadetailbyid")
    fun getFoodDetail(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<FoodDataDetailData>>

    @POST("/api/Category/hotsearchcatetories")
    fun getHotSearch(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<SearchHotData>>


    /**
     * This is the first of the absolute-URL calls, so Retrofit sends it to the given host whatever
     * base URL the client has.
     */
    @POST("https://accounts.example/task/cookBookTaskView")
    fun getCookBookTask(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<TaskCenterInfoData>>

    @POST("https://accounts.example/task/taskCenterView")
    fun getTaskCenter(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<TaskCenterInfoNewData>>

    @POST("https://accounts.example/task/completeNewUserTask")
    fun completeNewUserTask(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<CompleteNewerTaskData>>

    /**
     * 领取浏览金币
     */
    @POST("https://accounts.example/task/getCookBookBrowseRewardClick")
    fun receiveBrowseCoins(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<ReceiveBrowerCoinsNewData>>

    /**
     * 领取时间金币
     */
    @POST("https://accounts.example/task/getTimerCoin")
    fun receiveTimerCoins(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<ReceiveTimeCoinsNewData>>

    /**
     * Both getBrowseRules and receiveBrowseReward decode into AwardRulesData.
     */
    @POST("https://accounts.example/task/getCookBookBrowseRule")
    fun getBrowseRules(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<AwardRulesData>>

    @POST("https://accounts.example/task/cookBookBrowseReward")
    fun receiveBrowseReward(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<AwardRulesData>>

    @POST("https://accounts.example/config/cookBook")
    fun getCookBookConfig(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<WindowFloatConfigData>>

    /**
     * The view call and the receive call below decode into two separate types, NewUserPackageData
     * and NewUserGetPackageData.
     */
    @POST("https://accounts.example/getNewUserView")
    fun getNewUserPackage(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<NewUserPackageData>>

    @POST("https://accounts.example/gewUserReward")
    fun receiveNewUserPackage(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<NewUserGetPackageData>>

    /**
     * Uses the shared SignInfoData bean from frame.api rather than a module_home data class.
     */
    @POST("https://accounts.example/game/everyDayMarkView")
    fun getSignInfo(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<SignInfoData>>

    /**
     * This is the only endpoint on this host. The payload nests RespDTO, then BusDataDTO, then a
     * list of FineFoodData, and HomeFragmentProvider passes that busData list to the comment
     * dialog's adapter.
     */
    @POST("https://media.example/api/Video/generalcommentinfo")
    fun getGeneralCommentInfo(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<FineFoodData>>>>

}
