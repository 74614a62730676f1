package com.jr.frame.api.bean

class SignInfoData(val busData: BusData?) {
    class BusData
}
