/*
 * Wraps busData, whose only field is an amount kept as text.
 */
package com.jr.module_home.data

class NewUserGetPackageData(val busData: BusData) {
    class BusData(val amount: String)
}
