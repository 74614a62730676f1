/*
 * Mutable holder that pairs a type string and a list position with an optional CSJ or GDT express
 * ad.
 */
package com.jr.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.NativeExpressADData2

class AdType(
    var type: String = "",
    var position: Int = 0,
    var csj: TTNativeExpressAd? = null,
    var gdt: NativeExpressADData2? = null
) : Any()
