/*
 * A generic wrapper that puts any payload under a busData field.
 */
package com.jr.frame.api.dto

class BusDataDTO<T>(val busData: T)
