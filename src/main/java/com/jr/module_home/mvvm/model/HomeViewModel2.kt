/*
 * Serves as the shared base for the home module's data classes: it creates a Retrofit HomeService
 * per instance and offers one method per home endpoint. Each method takes the same three steps,
 * which subclasses copy: build a signed parameter string from a request object or from null, wrap
 * it as the body with ApiClient.CONTENT_TYPE, and pass an MD5 digest of that string plus its
 * length as a separate argument. The service's Observable then goes through RxHelper's
 * singleIoMain and singleResult transformers before callers subscribe.
 */
package com.jr.module_home.mvvm.model

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_home.api.HomeService
import com.jr.module_home.data.CompleteNewerTaskData
import com.jr.module_home.data.HomeData
import com.jr.module_home.data.NewUserGetPackageData
import com.jr.module_home.data.NewUserPackageData
import com.jr.module_home.data.TaskCenterInfoData
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_home.req.CategoryReq
import com.jr.module_home.req.CompleteNewerTaskDataReq
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

open class HomeViewModel2(application: Application?) : BaseRepository(application) {


    /**
     * Declared nullable and mutable, so every call site unwraps it with !!; assigning null would
     * make each request method below throw.
     */
    var mHomeService: HomeService? = ApiClient.getInstance().retrofit.create(
        HomeService::class.java
    )

    /**
     * 首页
     */
    fun getHome(): Observable<RespDTO<HomeData>> {
        // No request object is given, so the content holds only what buildSignedParams adds on its
        // own.
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        // A 10-character content c is hashed as c followed by "10", so the digest changes if
        // either the text or its length changes.
        val md5params = MD5Coder.encode(content + content.length)
        // Transformers apply in the order written: singleIoMain first, then singleResult.
        return mHomeService!!.getHomeCategories(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())

    }

    /**
     * 获取具体分类下的数据
     */
    fun getFoodCategory(req: CategoryReq): Observable<RespDTO<CategoryData>> {
        // Here req goes into buildSignedParams, so the digest below covers the content built from
        // it.
        val content = ApiClient.getInstance().buildSignedParams(req)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getFoodByCategory(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 获取视频列表
     */
    fun getVideoList(req: CategoryReq): Observable<RespDTO<CategoryData>> {
        // Same steps and the same CategoryReq input as getFoodCategory, but sent to the service's
        // getVideoList endpoint.
        val content = ApiClient.getInstance().buildSignedParams(req)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getVideoList(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 获取任务中心信息
     */
    fun getTaskCenterInfo(): Observable<RespDTO<TaskCenterInfoData>> {
        // Goes to getCookBookTask; getTaskCenterInfoNew below calls getTaskCenter instead and
        // yields TaskCenterInfoNewData.
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getCookBookTask(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }


    /**
     * 获取任务中心信息(新)
     */
    fun getTaskCenterInfoNew(): Observable<RespDTO<TaskCenterInfoNewData>> {
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getTaskCenter(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 完成新手任务
     */
    fun completeNewerTask(req: CompleteNewerTaskDataReq): Observable<RespDTO<CompleteNewerTaskData>> {
        // The request object supplies the content, as in getFoodCategory, before posting to
        // completeNewUserTask.
        val content = ApiClient.getInstance().buildSignedParams(req)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.completeNewUserTask(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 获取首页悬浮窗配置
     */
    fun getWindowFloatConfig(): Observable<RespDTO<WindowFloatConfigData>> {
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        // Served by the service's getCookBookConfig endpoint, with content built from null params.
        return mHomeService!!.getCookBookConfig(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }



    /**
     * 获取新手礼包信息
     */
    fun getNewUserPackage(): Observable<RespDTO<NewUserPackageData>> {
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getNewUserPackage(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 领取新手礼包
     */
    fun receiveNewUserPackage(): Observable<RespDTO<NewUserGetPackageData>> {
        // Built exactly like getNewUserPackage above; only the endpoint and the result type
        // differ.
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.receiveNewUserPackage(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }


    /**
     * 获取每日签到信息
     */
    fun getEveryDaySignInfo(): Observable<RespDTO<SignInfoData>> {
        // Parameterless like getHome, with the result typed as SignInfoData.
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getSignInfo(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

}
