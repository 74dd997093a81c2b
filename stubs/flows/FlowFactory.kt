// Stand-in for kotlinx.coroutines' MutableStateFlow(value) (FlowFactory) and ReadonlyStateFlow (ReadOnlyFlow).
package flows

import kotlinx.coroutines.flow.i

object FlowFactory {
    @JvmStatic fun mutableFlowOf(initial: Any?) = i(initial)
}

class ReadOnlyFlow(private val source: i) : W4.c<Any?> {
    val value: Any? get() = source.value
    override suspend fun collect(collector: W4.d<Any?>) = source.collect(collector)
}
