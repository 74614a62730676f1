package com.jr.module_mine.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_invitation.mvvm.repository.InvitationRepository

/**
 * The invitation page: the user's invite code, which others put after "yqm" to name the user as
 * their inviter, is the user's id.
 */
class InvitationViewModel(application: Application, model: InvitationRepository) :
    BaseViewModel<InvitationRepository>(application, model) {
    var inviteCode = SingleLiveEvent<String>()

    fun loadInviteCode() {
        mModel?.getUserInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                inviteCode.postValue(t.data.busData?.id?.toString())
            }
        })
    }
}
