package com.jr.module_home.req

import java.io.Serializable

/**
 * One page of a category's feed, or of a search (provenance: the words searched).
 */
class CategoryReq(
    var categoryName: String? = null,
    var pageNum: Int = 1,
    var title: String? = null,
    var provenance: String? = null
) : Serializable
