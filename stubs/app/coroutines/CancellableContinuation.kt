// Stand-in for kotlinx.coroutines internals: CancellableContinuation (resumes once), its ResumeValue, handleCoroutineException.
package app.coroutines

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

class CancellableContinuation(private val delegate: Continuation<Any?>) {
    private val resumed = AtomicBoolean()
    fun resume(value: Any?) {
        check(resumed.compareAndSet(false, true)) { "Already resumed" }
        delegate.resume(value)
    }
}

class ResumeValue(@JvmField val value: Any?)

object ExceptionHandling {
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic fun handle(e: Throwable, context: CoroutineContext) = handleCoroutineException(context, e)
}
