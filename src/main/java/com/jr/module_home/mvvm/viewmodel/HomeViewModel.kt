/*
 * Feeds the home screen. Each load method calls one request on the model, registers the
 * subscription with this view model through doOnSubscribe, and posts the response payload into its
 * own SingleLiveEvent for the UI to observe. Category lists are paged: categoryReq is one mutable
 * request reused across calls, and its pageNum is refreshed from the inherited page before each
 * call. resetPage and restorePage reload the categories after the base class has adjusted the
 * page. categoryName on categoryReq decides whether the video endpoint or the food category
 * endpoint is used.
 */
package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.bean.UpdateVersionData
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.data.HomeData
import com.jr.module_home.data.NewUserGetPackageData
import com.jr.module_home.data.NewUserPackageData
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_home.mvvm.model.HomeViewModel2
import com.jr.module_home.req.CategoryReq

open class HomeViewModel(application: Application, model: HomeViewModel2?) :
    BaseRefreshViewModel<HomeData, HomeViewModel2>(application, model) {
    var homeBusData = SingleLiveEvent<List<HomeData.BusData>>()
    var categoryData = SingleLiveEvent<CategoryData>()
    var normalCategoryData = SingleLiveEvent<CategoryData>()
    var userBaseInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var taskCenterInfo = SingleLiveEvent<TaskCenterInfoNewData.BusData>()
    var windowFloatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()
    var updateVersion = SingleLiveEvent<UpdateVersionData.BusData>()
    var newUserPackage = SingleLiveEvent<NewUserPackageData.BusData>()
    var newUserGetPackage = SingleLiveEvent<NewUserGetPackageData.BusData>()
    var signInfo = SingleLiveEvent<SignInfoData.BusData>()
    /**
     * pageNum here holds page only as it was at construction. The category loads overwrite pageNum
     * with the current page, so callers set the other fields, such as categoryName, and leave
     * pageNum to paging.
     */
    var categoryReq = CategoryReq(pageNum = page)

    /**
     * Runs after the base class resets its page, so the reload fetches the reset page. A
     * categoryName of exactly "视频" goes to the video endpoint, and any other value goes to
     * loadCategories.
     */
    override fun resetPage() {
        super.resetPage()
        when (categoryReq.categoryName) {
            "视频" -> {
                loadVideoCategories()
            }
            else -> {
                loadCategories()
            }
        }
    }

    /**
     * Same routing as resetPage, but it reloads the page that the base class's restorePage sets.
     */
    override fun restorePage() {
        super.restorePage()
        when (categoryReq.categoryName) {
            "视频" -> {
                loadVideoCategories()
            }
            else -> {
                loadCategories()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun loadHomeData() {
        mModel!!.run {
            getHome().doOnSubscribe(this@HomeViewModel).subscribe(object : BaseObserver<RespDTO<HomeData>>() {
                override fun onNext(t: RespDTO<HomeData>) {
                    homeBusData.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadCategories() {
        // Copied on every call because page changes with paging while categoryReq is reused.
        // Without this line the request would send a stale page number.
        categoryReq.pageNum = page
        mModel!!.run {
            // Food results go to categoryData, while video results go to normalCategoryData.
            // Observers must watch the event that matches the chosen category.
            getFoodCategory(categoryReq).doOnSubscribe(this@HomeViewModel).subscribe(object : BaseObserver<RespDTO<CategoryData>>(this@HomeViewModel) {
                override fun onNext(rto: RespDTO<CategoryData>) {
                    categoryData.postValue(rto.data)
                }
            })
        }
    }

    fun loadVideoCategories() {
        categoryReq.pageNum = page
        mModel!!.run {
            getVideoList(categoryReq).doOnSubscribe(this@HomeViewModel).subscribe(object : BaseObserver<RespDTO<CategoryData>>(this@HomeViewModel) {
                override fun onNext(rto: RespDTO<CategoryData>) {
                    // Flags every item as video before posting, so these items can be told apart
                    // from food category items of the same type. An empty busData is posted
                    // unchanged.
                    rto.data.busData.forEach {
                        it.isVideo = true
                    }
                    normalCategoryData.postValue(rto.data)
                }
            })
        }
    }

    fun loadUserBaseInfo() {
        // Unlike the category loads, these use safe calls: a null model, or a null stream from the
        // model, skips the request and posts nothing.
        mModel?.let {
            it.getUserInfo()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    userBaseInfo.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadTaskCenterInfo() {
        mModel?.let {
            it.getTaskCenterInfoNew()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    taskCenterInfo.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadWindowFloatConfig() {
        mModel?.let {
            it.getWindowFloatConfig()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<WindowFloatConfigData>>() {
                override fun onNext(t: RespDTO<WindowFloatConfigData>) {
                    // Only this handler guards against a null data payload; the other handlers
                    // read t.data directly.
                    t.data?.run {
                        windowFloatConfig.postValue(busData)
                    }
                }

            })
        }
    }

    fun loadNewUserPackage() {
        mModel?.let {
            it.getNewUserPackage()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<NewUserPackageData>>() {
                override fun onNext(t: RespDTO<NewUserPackageData>) {
                    newUserPackage.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadNewUserGetPackage() {
        mModel?.let {
            // Calls the model's receiveNewUserPackage request, not the getNewUserPackage query
            // above, and sends its result to newUserGetPackage.
            it.receiveNewUserPackage()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                    newUserGetPackage.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadSignInfo() {
        mModel?.let {
            it.getEveryDaySignInfo()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
                override fun onNext(t: RespDTO<SignInfoData>) {
                    signInfo.postValue(t.data.busData)
                }

            })
        }
    }

    fun loadUpdateVersion() {
        mModel?.let {
            it.getUpdateVersion()?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    updateVersion.postValue(t.data.busData)
                }

            })
        }
    }

    /**
     * Defaults handed to the base refresh view model: the empty and content states start on, and
     * the error state starts off.
     */
    override fun isEmptyByDefault(): Boolean = true

    override fun isContentByDefault(): Boolean = true

    override fun isErrorByDefault(): Boolean = false
}
