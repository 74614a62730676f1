/*
 * Holds a file-private constant for the argument key "param".
 */
package com.jr.module_home.fragment

private const val PARAM_KEY = "param"
