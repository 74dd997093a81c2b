// Stand-in for kotlinx.coroutines internals (minified T4): launch$default (u_2), Dispatchers (A_2), CancellableContinuation (g_2).
package T4

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object u_2 {
    @JvmStatic
    fun i(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)
}

object A_2 {
    @JvmField val a = a5.e_2()
}

interface g_2<T> : Continuation<T>
