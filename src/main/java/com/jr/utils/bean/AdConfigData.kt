package com.jr.utils.bean

/**
 * The ad configuration: one BusData per ad slot, ad_type naming the slot (SpKey.AD_SPLASH, ...).
 */
class AdConfigData(val busData: ArrayList<BusData>) {
    class BusData(val ad_type: String?, val ads: ArrayList<Ads>?, val final_ad_id: String?, val final_ad_code: String?)

    class Ads(val ad_id: String?, val code: String?, val limit: Limit?)

    class Limit(val status: String?, val max: Int?, val day: Int?, val hour: Int?, val interval: Int?)
}
