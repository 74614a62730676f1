package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.data.SearchHotData
import com.jr.module_home.mvvm.model.SearchHotViewModel
import com.jr.module_home.req.CategoryReq

/**
 * The search page: the hot searches, and the results of the current search page by page.
 */
class SearchViewModel(application: Application, model: SearchHotViewModel) :
    BaseRefreshViewModel<CategoryData.BusData, SearchHotViewModel>(application, model) {
    val categoryData = SingleLiveEvent<CategoryData>()
    val hotSearch = SingleLiveEvent<SearchHotData>()
    private var category: CategoryReq? = null

    fun getCategory(): CategoryReq = category ?: CategoryReq()

    /** Keeps the search; its first page comes with the next load. */
    fun search(req: CategoryReq) {
        category = req
    }

    /** The results start again from the first page. */
    fun clearList() {
        page = 1
        items.clear()
    }

    /** The hot searches, and the current search's page when there is a search. */
    fun loadPage() {
        mModel.getSearchHot().doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<SearchHotData>>() {
            override fun onNext(t: RespDTO<SearchHotData>) {
                hotSearch.postValue(t.data)
            }
        })
        loadResults()
    }

    override fun restorePage() {
        super.restorePage()
        loadResults()
    }

    private fun loadResults() {
        val req = category ?: return
        req.pageNum = page
        mModel.getFoodCategory(req).doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
            override fun onNext(rto: RespDTO<CategoryData>) {
                categoryData.postValue(rto.data)
            }
        })
    }
}
