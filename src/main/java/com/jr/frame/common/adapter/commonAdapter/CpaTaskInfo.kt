package com.jr.frame.common.adapter.commonAdapter

/**
 * Names registered by the classes that use the common adapter.
 */
object CpaTaskInfo {
    private val names = LinkedHashSet<String>()

    @JvmStatic
    fun register(name: String) {
        names.add(name)
    }
}
