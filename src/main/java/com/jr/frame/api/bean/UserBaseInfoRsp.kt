package com.jr.frame.api.bean

class UserBaseInfoRsp(val busData: BusData?) {
    class BusData(val id: Int, val nickname: String?, val headimgurl: String?, val balance: String?, val coin_balance: Int, val can_input_invite_code: Int)
}
