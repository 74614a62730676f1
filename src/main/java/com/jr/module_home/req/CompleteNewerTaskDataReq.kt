/*
 * A Serializable request class with no properties.
 */
package com.jr.module_home.req

import java.io.Serializable

class CompleteNewerTaskDataReq : Serializable
