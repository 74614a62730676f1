/*
 * Holds busData with a can_get flag and a detail holding an image.
 */
package com.jr.module_home.data

class NewUserPackageData(val busData: BusData) {
    class BusData(val can_get: Boolean, val detail: Detail)

    class Detail(val img: String)
}
