/*
 * Wraps values in WeakReference and lets a coroutine read the referent; the suspension is only
 * formal, since the result is decided at once.
 */
package com.jr.frame.common.extensions

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun <T> weakReferenceOf(value: T): WeakReference<T> {
    return WeakReference<T>(value)
}

/**
 * initializer runs once, right away, and only its result is weakly held.
 */
fun <T> weakReferenceOf(initializer: () -> T) = weakReferenceOf(initializer())

// 引用已被回收时以 CancellationException 结束
suspend fun <T : Any> WeakReference<T>.awaitReferent(): T = suspendCoroutine { continuation ->
    val referent = get()
    if (referent != null) {
        continuation.resume(referent)
    } else {
        continuation.resumeWithException(CancellationException())
    }
}
