package com.jr.module_earn_health.req

/** A cup claimed at a multiple of its reward. */
class DrinkReq(val multiple: Int)
