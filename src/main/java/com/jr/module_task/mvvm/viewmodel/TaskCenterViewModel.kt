/*
 * Loads task center and box data through TaskCenterRepository and posts the busData of each
 * response to a SingleLiveEvent that the UI observes. The setters can swap either event object.
 */
package com.jr.module_task.mvvm.viewmodel

import android.app.Application

import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.BoxReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_task.mvvm.repository.TaskCenterRepository

class TaskCenterViewModel(application: Application, repository: TaskCenterRepository?) :
    BaseViewModel<TaskCenterRepository?>(application, repository) {

    private var taskCenterData: SingleLiveEvent<TaskCenterInfoNewData.BusData> = SingleLiveEvent()
    private var boxData: SingleLiveEvent<TaskCenterInfoNewData.BusData> = SingleLiveEvent()

    /**
     * 获取任务中心数据
     */
    fun loadTaskCenter() {
        // Passing this to doOnSubscribe hands the view model the subscription's Disposable; if
        // model is null, no request is made.
        model?.fetchTaskCenterInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<*>>() {
            override fun onNext(t: RespDTO<*>) {
                // Unchecked cast: a response carrying another data type fails only when data or
                // busData is read.
                handleResult(t as RespDTO<TaskCenterInfoNewData>)
            }

            fun handleResult(t: RespDTO<TaskCenterInfoNewData>) {
                // The event is looked up when the response arrives, so a setTaskCenterEvent call
                // made while the request is pending sends the value to the new event.
                observeTaskCenter().postValue(t.data.busData)
            }
        })
    }

    /**
     * 获取宝箱数据
     */
    fun loadBoxInfo(actId: Int){
        model?.fetchBoxTaskInfo(BoxReq(actId))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<*>>(){
            override fun onNext(t: RespDTO<*>) {
                handleResult(t as RespDTO<TaskCenterInfoNewData>)
            }

            private fun handleResult(t: RespDTO<TaskCenterInfoNewData>) {
                observeBox().postValue(t.data.busData)
            }

        })
    }

    fun observeTaskCenter(): SingleLiveEvent<TaskCenterInfoNewData.BusData> {
        return taskCenterData
    }
    /**
     * Observers still on the replaced event stop receiving values, so attach to the one
     * observeTaskCenter returns afterwards.
     */
    fun setTaskCenterEvent(event: SingleLiveEvent<TaskCenterInfoNewData.BusData>) {
        taskCenterData = event
    }
    fun observeBox(): SingleLiveEvent<TaskCenterInfoNewData.BusData> {
        return boxData
    }
    fun setBoxEvent(event: SingleLiveEvent<TaskCenterInfoNewData.BusData>) {
        boxData = event
    }
}
