// Stand-in for a minified static helper (com.bumptech.glide.c): kotlinx's intercepted().
package com.bumptech.glide

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

object c {
    @JvmStatic
    fun z(r: Continuation<Any?>): Continuation<Any?> = r.context[ContinuationInterceptor]?.interceptContinuation(r) ?: r
}
