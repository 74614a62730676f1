/*
 * Passes the sign-in through LoginRepository and gives the screen the reply's business data
 * through loginEvent.
 */
package com.jr.module_login.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_login.data.LoginData
import com.jr.module_login.mvvm.repository.LoginRepository
import com.jr.module_login.req.LoginReq

class LoginViewModel(application: Application, model: LoginRepository) :
    BaseViewModel<LoginRepository>(application, model) {

    val loginEvent = SingleLiveEvent<LoginData.BusData>()

    /** Signs in with the WeChat user; a failure is shown by BaseObserver. */
    fun login(openid: String, nickname: String, headimgurl: String, sex: Int) {
        // Nothing blocks a second call while one is pending; each call builds a new LoginReq and
        // subscribes again.
        mModel.login(LoginReq(openid, nickname, headimgurl, sex))
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<LoginData>>(this, true) {
                override fun onNext(resp: RespDTO<LoginData>) {
                    // postValue hands the value over to the main thread, so this works whatever
                    // thread onNext runs on.
                    loginEvent.postValue(resp.data.busData)
                }
            })
    }
}
