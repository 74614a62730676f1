package com.jr.module_mine.data

/** One page of income (yuan) or coin records. */
class IncomeRecordListData(val busData: List<Record>, val hasNext: Boolean) {
    class Record(val title: String, val amount: String, val create_time: String)
}
