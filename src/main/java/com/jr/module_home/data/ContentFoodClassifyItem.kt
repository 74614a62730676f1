package com.jr.module_home.data

/** A group of a recipe's ingredients. */
class ContentFoodClassifyItem(val recipeMaterDTOs: List<RecipeMaterDTO>)
