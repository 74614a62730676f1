/*
 * Loads classification data for one screen. loadBusData subscribes to the model's getClassify
 * stream, ties that subscription to this view model through doOnSubscribe, and posts the busData
 * list from the response into busData for observers.
 */
package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_home.data.ClassfyData
import com.jr.module_home.mvvm.model.ClassifyViewModel

class ClassfyViewModel(application: Application, model: ClassifyViewModel) : BaseViewModel<ClassifyViewModel>(
    application,
        model
) {
    var busData = SingleLiveEvent<ArrayList<ClassfyData.BusData>>()

    fun loadBusData() {
        mModel!!.run {
            getClassify().doOnSubscribe(this@ClassfyViewModel).subscribe(object : BaseObserver<RespDTO<ClassfyData>>(this@ClassfyViewModel) {
                override fun onNext(t: RespDTO<ClassfyData>) {
                    // postValue lets this handler deliver from any thread.
                    busData.postValue(t.data.busData)
                }
            })
        }

    }
}
