/*
 * Loads paged video content for a screen and reports results through single-delivery events. When
 * mode is 0, the "美食" feed is fetched through fetchFineFeed; any other value fetches the "视频"
 * category through fetchVideo. loadData, resetPage and restorePage all dispatch on mode the same
 * way. Results go to categoryEvent, and a null payload after the first page calls showEmpty.
 * loadWindowFloatConfig separately posts the floating-window config, and closeEvent fires on
 * destroy.
 */
package com.jr.module_video.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.req.VideoCategoryReq
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_video.mvvm.model.VideoRepository
import com.jr.utils.LogUtils

class VideoViewModel(application: Application, repository: VideoRepository?) :
    BaseRefreshViewModel<CategoryData.BusData?, VideoRepository?>(application, repository) {

    var closeEvent: SingleLiveEvent<Void?> = SingleLiveEvent()

    var categoryEvent: SingleLiveEvent<CategoryData> = SingleLiveEvent()

    var emptyEvent: SingleLiveEvent<Void?> = SingleLiveEvent<Void?>()

    var windowFloatEvent: SingleLiveEvent<WindowFloatConfigData.BusData> = SingleLiveEvent<WindowFloatConfigData.BusData>()

    /**
     * 加载模式：0 加载“美食”分类，否则加载“视频”分类
     */
    var mode = 0

    /**
     * Pages loaded since the view model was made.
     */
    var loadCount = 0

    /**
     * Loads the current page of the source picked by mode.
     */
    fun loadData() {
        if (mode == 0) {
            loadFineFeed()
        } else {
            loadCategory()
        }
    }

    fun loadCategory() {
        val request = VideoCategoryReq(page = page, type = "视频")
        mModel!!.fetchVideo(request).doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {

                override fun onNext(rto: RespDTO<CategoryData>) {
                    // A null payload on page 1 shows nothing extra. From page 2 on, it calls
                    // showEmpty to mark the end of the list.
                    if (rto.data == null) {
                        if (page > 1) {
                            showEmpty()
                        }
                    }
                    rto.data?.run {
                        categoryEvent.postValue(this)
                    }
                }
            })
    }

    private fun loadFineFeed() {
        // Only page 1 counts as a refresh, and that flag is handed to the observer.
        val isRefresh = page == 1
        LogUtils.e("loading---", "-------->$isRefresh")
        val request = VideoCategoryReq("美食", page)
        mModel!!.fetchFineFeed(request).doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>(this, isRefresh) {

                override fun onNext(rto: RespDTO<CategoryData>) {
                    // This fires before the data check, so listeners hear it on every response,
                    // whether empty or not.
                    emptyEvent.call()
                    if (rto.data == null) {
                        if (page > 1) {
                            showEmpty()
                        }
                    }
                    rto.data?.run {
                        categoryEvent.postValue(this)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // emptyEvent also fires on failure, after the base observer handles the error,
                    // so listeners hear it in both outcomes.
                    emptyEvent.call()
                }
            })
    }

    fun loadWindowFloatConfig() {
        // Safe calls mean a null repository skips the request without error, unlike the feed
        // loaders, which throw.
        mModel?.fetchWindowFloatConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<WindowFloatConfigData>>() {
                override fun onNext(t: RespDTO<WindowFloatConfigData>) {
                    t.data?.run {
                        // Only the nested busData is posted, and only when data is non-null.
                        windowFloatEvent.postValue(busData)
                    }
                }
            })
    }

    override fun resetPage() {
        // The base call runs first, so the reload below uses the page it sets.
        super.resetPage()
        if (mode == 0) {
            loadFineFeed()
        } else {
            loadCategory()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // closeEvent fires only after the base teardown has finished.
        closeEvent.call()
    }

    override fun restorePage() {
        // The base call runs first, so the reload below uses the page it sets.
        super.restorePage()
        if (mode == 0) {
            loadFineFeed()
        } else {
            loadCategory()
        }
    }
}
