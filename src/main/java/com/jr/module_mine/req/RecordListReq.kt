package com.jr.module_mine.req

/** A page of records: cid "1" the income, any other the coins. */
class RecordListReq(val cid: String?, val page: Int)
