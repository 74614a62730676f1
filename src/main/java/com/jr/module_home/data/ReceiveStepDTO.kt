package com.jr.module_home.data

/** A recipe step; step and all ("/" and the number of steps) are set when it is shown. */
class ReceiveStepDTO(var step: String?, var all: String?, val content: String)
