package com.jr.module_home.data

/** An ingredient and how much of it. */
class RecipeMaterDTO(val name: String, val amount: String)
