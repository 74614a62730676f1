package com.jr.frame.common.extensions

import com.jr.utils.sp.SPUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the default SP file under the key that key() gives.
 */
class LiveDataDelegate<T>(private val key: () -> String, private val type: Class<T>, private val default: T) :
    ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        type.cast(SPUtils.getInstance().get(key(), default)) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        SPUtils.getInstance().put(key(), value)
    }
}
