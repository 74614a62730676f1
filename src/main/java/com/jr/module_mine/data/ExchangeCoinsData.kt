package com.jr.module_mine.data

/** The result of a coin exchange; no file reads a field of it yet. */
class ExchangeCoinsData
