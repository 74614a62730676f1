/*
 * Carries the recipe contentId that MenuDetailsViewModel.loadDetail sends.
 */
package com.jr.module_home.req

import java.io.Serializable

class FoodDataDetailReq(val contentId: Long) : Serializable
