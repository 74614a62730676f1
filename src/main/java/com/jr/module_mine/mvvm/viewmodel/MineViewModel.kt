/*
 * Loads the mine tab's data through UserCenterViewModel and posts each result to its own
 * SingleLiveEvent. The events are private and handed out as read-only LiveData by the four event
 * methods, so only these loaders post to them. Each load call starts a new request. loadUserInfo
 * also starts the version check, but only on its first call for this view model.
 */
package com.jr.module_mine.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.bean.UpdateVersionData
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.dto.BusDataDTO
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_mine.data.UserCenterConfigData
import com.jr.module_mine.mvvm.viewmodel.extra.UserCenterViewModel

/**
 * The mine tab's data: the user's numbers, the user-centre config, the sign-in info and, at the
 * first load of the user, the version check.
 */
class MineViewModel(application: Application, model: UserCenterViewModel) :
    BaseViewModel<UserCenterViewModel>(application, model) {
    private val userInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    private val updateVersion = SingleLiveEvent<UpdateVersionData.BusData>()
    private val userCenterConfig = SingleLiveEvent<UserCenterConfigData>()
    private val signInfo = SingleLiveEvent<SignInfoData.BusData>()
    /**
     * This is set before the request starts, so later loadUserInfo calls do not retry a failed
     * check.
     */
    private var versionChecked = false

    fun userInfoEvent(): LiveData<UserBaseInfoRsp.BusData> = userInfo

    fun updateVersionEvent(): LiveData<UpdateVersionData.BusData> = updateVersion

    fun userCenterConfigEvent(): LiveData<UserCenterConfigData> = userCenterConfig

    fun signInfoEvent(): LiveData<SignInfoData.BusData> = signInfo

    fun loadUserInfo() {
        // The version check below starts whether or not this request succeeds.
        model.userInfo.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfo.postValue(t.data.busData)
            }
        })
        if (!versionChecked) {
            versionChecked = true
            model.updateVersion.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    updateVersion.postValue(t.data.busData)
                }
            })
        }
    }

    fun loadUserCenterConfig() {
        // The config source may be null; then no request is sent and no event fires.
        model.userCenterConfig?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<UserCenterConfigData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<UserCenterConfigData>>) {
                userCenterConfig.postValue(t.data.busData)
            }
        })
    }

    fun loadSignInfo() {
        // Sign info loads only when this is called; loadUserInfo does not trigger it.
        model.signInfo.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
            override fun onNext(t: RespDTO<SignInfoData>) {
                signInfo.postValue(t.data.busData)
            }
        })
    }
}
