/*
 * A request holding one os string, fixed when it is built.
 */
package com.jr.module_login.req

class InviteFeatureReq(val os: String)
