/*
 * Gives each item an identity key; overriding getStableId lets distinct instances share a key.
 */
package com.jr.frame.common.adapter.commonAdapter

/**
 * 为物品提供一个 ID，默认为对象本身
 */
interface StableIdProvider {
    fun getStableId(): Any = this
}
