/*
 * Binds each record's title, create_time and amount into item_income as they are; amount is a
 * string and is shown with no formatting.
 */
package com.jr.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.module_mine.R
import com.jr.module_mine.data.IncomeRecordListData

/** A row per income or coin record. */
class IncomeAdapter(data: ArrayList<IncomeRecordListData.Record>) :
    BaseQuickAdapter<IncomeRecordListData.Record, BaseViewHolder>(R.layout.item_income, data) {
    override fun convert(holder: BaseViewHolder, item: IncomeRecordListData.Record) {
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_time, item.create_time).setText(R.id.tv_amount, item.amount)
    }
}
