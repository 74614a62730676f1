/*
 * Holds the drink-water page's two one-shot events and fills each from one repository call:
 * loadViewData posts the whole page response, and drink sends the chosen multiple and posts only
 * the result's busData. Both subscriptions go to this view model through doOnSubscribe(this), and
 * only onNext is overridden, so a failed call posts nothing.
 */
package com.jr.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_earn_health.data.DrinkResult
import com.jr.module_earn_health.data.HealthViewData
import com.jr.module_earn_health.mvvm.repository.HealthRepository
import com.jr.module_earn_health.req.DrinkReq

/** Drink water: the page's state, and a cup claimed at a multiple. */
class DrinkWaterViewModel(application: Application, model: HealthRepository) :
    BaseViewModel<HealthRepository>(application, model) {
    /**
     * Carries the whole response, status and data, to the page.
     */
    val viewData = SingleLiveEvent<RespDTO<HealthViewData>>()
    val drinkData = SingleLiveEvent<DrinkResult.BusData>()

    fun loadViewData() {
        model.getDrinkView().doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
            override fun onNext(resp: RespDTO<HealthViewData>) {
                viewData.postValue(resp)
            }
        })
    }

    fun drink(multiple: Int) {
        model.drink(DrinkReq(multiple)).doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<DrinkResult>>() {
            override fun onNext(resp: RespDTO<DrinkResult>) {
                // Expects resp.data to be present; observers get only its busData.
                drinkData.postValue(resp.data.busData)
            }
        })
    }
}
