/*
 * Wraps a one-argument function as an androidx Observer, and each onChanged forwards the value to
 * that function unchanged. By also exposing the function as its FunctionAdapter delegate, two
 * wrappers of the same function compare equal and share a hash code.
 */
package app.bindings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a [Function1] to [androidx.lifecycle.Observer].
 *
 * [equals] and [hashCode] follow the wrapped function.
 */
class FunctionObserver(
    val kind: Int,
    val callback: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }

    /**
     * Any Observer that is also a FunctionAdapter is equal when its function delegate equals
     * callback. kind does not change the result.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        7 -> other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
    }

    override fun hashCode(): Int = callback.hashCode()
}
