/*
 * Fetches the classification topics through the HomeService inherited from HomeViewModel2,
 * building the call the same way as every method there: one signed parameter string is the request
 * body, and an MD5 digest of that string with its length appended is sent beside it.
 */
package com.jr.module_home.mvvm.model

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.module_home.data.ClassfyData
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class ClassifyViewModel(application: Application?) : HomeViewModel2(application){

    /**
     * 获取分类专题
     */
    fun getClassify(): Observable<RespDTO<ClassfyData>> {
        val content = ApiClient.getInstance().buildSignedParams(null)
        val body =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        // The length is appended before hashing, so content "ab" is hashed as "ab2".
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getCategories(md5params, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }
}
