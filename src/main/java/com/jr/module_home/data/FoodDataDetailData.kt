package com.jr.module_home.data

/**
 * A recipe's details. The ingredients (a list of ContentFoodClassifyItem), the steps (a list of
 * ReceiveStepDTO) and the comments (a Comment) come as JSON text.
 */
class FoodDataDetailData(val busData: BusData) {
    class BusData(
        val contentId: Long,
        val title: String,
        val coverImage: String,
        val favoriteCount: String?,
        val contentFoodClassify: String?,
        val recipeStep: String?,
        val comment: String?
    )
}
