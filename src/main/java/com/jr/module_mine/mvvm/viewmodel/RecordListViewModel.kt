/*
 * Pages through one record list for the cid it is given. resetPage and restorePage let the base
 * class set page first and then fetch. loadRecords sends page 1 through getIncomeRecords and any
 * other page through getMoreIncomeRecords, and sends the reply to an event chosen by the same
 * test.
 */
package com.jr.module_mine.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_mine.data.IncomeRecordListData
import com.jr.module_mine.mvvm.viewmodel.extra.IncomeRecordViewModel
import com.jr.module_mine.req.RecordListReq

/**
 * The income or coin records of one list, by page: the first page goes to incomeRecordData, a
 * later one to moreIncomeRecordData.
 */
class RecordListViewModel(application: Application, model: IncomeRecordViewModel) :
    BaseRefreshViewModel<IncomeRecordListData.Record, IncomeRecordViewModel>(application, model) {
    private var cid: String? = null
    val incomeRecordData = SingleLiveEvent<IncomeRecordListData>()
    val moreIncomeRecordData = SingleLiveEvent<IncomeRecordListData>()

    /**
     * Call this before the first load; until then cid is null and goes into the request as null.
     */
    fun setCid(cid: String?) {
        this.cid = cid
    }

    fun loadIncomeRecords() {
        loadRecords()
    }

    fun loadCoinsRecords() {
        loadRecords()
    }

    override fun resetPage() {
        super.resetPage()
        loadRecords()
    }

    override fun restorePage() {
        super.restorePage()
        loadRecords()
    }

    private fun loadRecords() {
        val req = RecordListReq(cid, page)
        // first is fixed before subscribing, so a reply goes by the page it asked for: page 1
        // posts to incomeRecordData, page 3 to moreIncomeRecordData.
        val first = page == 1
        val records = if (first) model.getIncomeRecords(req) else model.getMoreIncomeRecords(req)
        records.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<IncomeRecordListData>>(this) {
            override fun onNext(t: RespDTO<IncomeRecordListData>) {
                (if (first) incomeRecordData else moreIncomeRecordData).postValue(t.data)
            }
        })
    }
}
