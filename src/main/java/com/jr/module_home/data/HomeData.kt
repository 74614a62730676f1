/*
 * Holds a possibly null list of entries, each carrying only a name.
 */
package com.jr.module_home.data

class HomeData(val busData: List<BusData>?) {
    class BusData(val name: String)
}
