package com.jr.frame.api.bean

class UserBaseInfoRsp(val busData: BusData) {
    /** can_input_invite_time: the seconds left to enter an inviter's code. */
    class BusData(val id: Int, val nickname: String?, val headimgurl: String?, val balance: String?, val coin_balance: String?,
                  val can_input_invite_code: Boolean, val can_input_invite_time: Int)
}
