package com.jr.module_mine.req

/** A coin exchange request; no file builds one yet, so it names no field. */
class ExchangeCoinsReq
