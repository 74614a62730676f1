/*
 * Declares a string key constant that only this file can see.
 */
@file:JvmName("ParamKeys")

package com.jr.module_video.fragment

private const val PARAM_KEY = "param"
