/*
 * Sends the task center's two requests through a Retrofit ApiService. Each method builds params
 * with ApiClient, wraps them in a request body, signs them, and then applies the same two RxHelper
 * transformers, singleIoMain first.
 */
package com.jr.module_task.mvvm.repository

import android.app.Application

import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.BoxReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterRepository(application: Application?) : BaseRepository(application) {

    /**
     * Assigned in init, but as a public var it can be set to null later, and then the !! calls
     * throw.
     */
    var service: ApiService? = null;

    init {
        val apiClient = ApiClient.getInstance()
        val retrofit = apiClient.retrofit
        service = retrofit.create(ApiService::class.java)
    }

    /**
     * 获取任务中心信息
     */
    fun fetchTaskCenterInfo(): Observable<RespDTO<TaskCenterInfoNewData>> {
        val encodedParams = ApiClient.getInstance().buildSignedParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), encodedParams)
        // The hash input is the params followed by their length, so "abc" becomes "abc3"; this
        // sign is sent next to the same params in the body.
        val sign = MD5Coder.encode(encodedParams + encodedParams.length)
        return service!!.getTaskCenterView(sign, body).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

    /**
     * 完成宝箱任务
     */
    fun fetchBoxTaskInfo(req: BoxReq): Observable<RespDTO<TaskCenterInfoNewData>> {
        // Same steps as fetchTaskCenterInfo, except that the BoxReq is passed to buildSignedParams
        // instead of null.
        val encodedParams = ApiClient.getInstance().buildSignedParams(req)
        val body: RequestBody =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), encodedParams)
        val sign = MD5Coder.encode(encodedParams + encodedParams.length)
        return service!!.completeBoxTask(sign, body).compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }

}
