package com.jr.frame.api.bean

class TaskCenterInfoNewData(val busData: BusData?) {
    class BusData
}
