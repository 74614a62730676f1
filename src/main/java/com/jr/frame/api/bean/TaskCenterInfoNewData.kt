package com.jr.frame.api.bean

class TaskCenterInfoNewData
