package com.jr.module_home.req

import java.io.Serializable

/**
 * One page of a category's feed.
 */
class CategoryReq(var categoryName: String? = null, var pageNum: Int = 1) : Serializable
