package com.jr.module_home.data

/** A comment on a recipe. */
class FineFoodData(val avatar: String, val userName: String, val createAt: String, val comment: String)
