/*
 * Fetches video feeds and a floating-window config over the network, and reads and writes the
 * current user's saved collections in the local database. Each network call turns its request into
 * signed params and wraps them as the body. It sends an MD5 of the params with their length
 * appended as the sign, then applies the shared IO-to-main and result transformers. getCollections
 * must run before saveCollections, because it loads or creates the user object that
 * saveCollections fills and stores.
 */
package com.jr.module_video.mvvm.model

import android.app.Application
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.mvvm.a.BaseRepository
import com.jr.module_home.req.VideoCategoryReq
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_video.api.VideoService
import com.jr.utils.coder.MD5Coder
import com.zaltavia.module_db.AppDatabase
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class VideoRepository(application: Application?) :
    BaseRepository(application) {

    private var videoService: VideoService? =
        ApiClient.getInstance().createService(VideoService::class.java)

    private var database: AppDatabase? = null

    private var user: User? = null

    init {
        // application must be non-null here despite the nullable parameter, because the !! throws
        // on null.
        database = AppDatabase.getDatabase(application!!.applicationContext)
    }

    fun getDatabase(): AppDatabase? {
        return database
    }

    fun setDatabase(database: AppDatabase?) {
        this.database = database
    }

    fun setUser(user: User?) {
        this.user = user
    }

    fun getUser(): User? {
        return user
    }

    fun fetchVideo(reqVideo: VideoCategoryReq): Observable<RespDTO<CategoryData>> {
        val params = ApiClient.getInstance().buildSignedParams(reqVideo)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        // The sign hashes the params text with its length appended as digits. For example, params
        // "abc" gives the MD5 of "abc3".
        val sign = MD5Coder.encode(params + params.length)
        return videoService!!.fetchVideoList(sign, body)
            .compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult())
    }

    fun fetchFineFeed(reqVideo: VideoCategoryReq): Observable<RespDTO<CategoryData>> {
        val params = ApiClient.getInstance().buildSignedParams(reqVideo)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val sign = MD5Coder.encode(params + params.length)
        // This uses the same sign-and-send steps as fetchVideo but a different service endpoint.
        return videoService!!.fetchGeneral(sign, body)
            .compose(RxHelper.singleIoMain()).compose(RxHelper.singleResult())

    }

    fun getCollections(): ArrayList<Collection> {
        // Users are looked up by the session's user id as a string, and only the first match is
        // used.
        val list = database!!.queryUsers(UserSession.userId.toString())
        // With no stored user, a blank User is kept so that a later saveCollections has an object
        // to fill.
        if (list.isNotEmpty()) {
            user = list[0]
            // The stored list is returned only when it is non-null, non-empty and its first
            // element is non-null. Otherwise an empty list is returned.
            if (user!!.collectionList != null && user!!.collectionList.size > 0 && user!!.collectionList[0] != null) {
                return user!!.collectionList as ArrayList<Collection>
            }
        } else user = User()
        return ArrayList()
    }

    fun saveCollections(list: ArrayList<Collection>) {
        // user is set only by getCollections or setUser. If neither has run, the !! throws here.
        user!!.user_id = UserSession.userId.toString()
        user!!.collectionList = list
        database!!.saveUser(user!!)
    }

    fun fetchWindowFloatConfig(): Observable<RespDTO<WindowFloatConfigData>> {
        // Null is passed in place of a request object, and the same signing steps follow.
        val params = ApiClient.getInstance().buildSignedParams(null)
        val body = RequestBody.create(
            MediaType.get(ApiClient.CONTENT_TYPE),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        return videoService!!.getCookBookConfig(sign, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
    }
}
