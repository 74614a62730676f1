package com.jr.frame.common.extensions

import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Runs block as a coroutine on the calling thread; it goes on where it suspends and resumes.
 */
fun launchScope(block: suspend () -> Unit) {
    block.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
}

/** Runs block inside a suspending caller. */
suspend fun suspendScope(block: () -> Unit) {
    block()
}

fun <T> weakRef(value: T): WeakReference<T> = WeakReference(value)
