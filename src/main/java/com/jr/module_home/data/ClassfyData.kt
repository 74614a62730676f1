package com.jr.module_home.data

import java.io.Serializable

/**
 * The classify menu: each category has its name and the sub-categories shown under it.
 */
class ClassfyData(val busData: ArrayList<BusData>) {
    class BusData(val name: String = "", val list: MutableList<BusData> = ArrayList(), var isSelect: Boolean = false) : Serializable
}
