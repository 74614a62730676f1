package com.jr.frame.api.dto

class InviteCodeData
