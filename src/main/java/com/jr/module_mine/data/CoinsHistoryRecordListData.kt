package com.jr.module_mine.data

/** The coin exchange history; no file reads a field of it yet. */
class CoinsHistoryRecordListData
