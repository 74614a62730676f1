/*
 * Pairs a recipe-detail network call with local storage of the current user's collection list in
 * AppDatabase. The database handle is opened once at construction. getCollections loads the row
 * for UserSession.userId and caches it in user, and saveCollections writes onto that same cached
 * object, so getCollections has to run first.
 */
package com.jr.module_home.mvvm.model

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.module_home.data.FoodDataDetailData
import com.jr.module_home.req.FoodDataDetailReq
import com.jr.utils.coder.MD5Coder
import com.zaltavia.module_db.AppDatabase
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class CollectionViewModel(application: Application?) : HomeViewModel2(application) {


    var database: AppDatabase? = null
    var user: User? = null

    /**
     * A null application throws here, before any method can run.
     */
    init {
       database  =  AppDatabase.getDatabase(application!!.applicationContext)
    }

    /**
     * 获取菜谱详情数据
     */
    fun getFoodDataDetail(req: FoodDataDetailReq): Observable<RespDTO<FoodDataDetailData>>? {
        val content = ApiClient.getInstance().buildSignedParams(req)
        val body =
                RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        val md5params = MD5Coder.encode(content + content.length)
        return mHomeService!!.getFoodDetail(md5params, body)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
    }


    fun getCollections(): ArrayList<Collection> {
        val list = database!!.queryUsers(UserSession.userId.toString())
        // An empty list comes back when the stored list is null, empty or starts with null; with
        // no row, a fresh User is cached so a later save has an object.
        if (list.isNotEmpty()) {
            user = list[0]
            return if (user!!.collectionList != null && user!!.collectionList.size > 0 && user!!.collectionList[0] != null) {
                user!!.collectionList as ArrayList<Collection>
            } else {
                ArrayList()
            }

        } else {
            user = User()
            return ArrayList()
        }

    }


    /**
     * Throws if user is still null because getCollections never ran; the id is set on every save,
     * so a fresh User gets one.
     */
    fun saveCollections(list: ArrayList<Collection>) {
        user!!.user_id = UserSession.userId.toString()
        user!!.collectionList = list
        database!!.saveUser(user!!)
    }



}
