/*
 * A sign-in request: openid, nickname, headimgurl and sex, all fixed when it is built.
 */
package com.jr.module_login.req

class LoginReq(val openid: String, val nickname: String, val headimgurl: String, val sex: Int)
