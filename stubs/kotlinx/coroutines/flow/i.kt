// Stand-in for kotlinx.coroutines' MutableStateFlow (minified kotlinx.coroutines.flow.i): wraps a real MutableStateFlow.
package kotlinx.coroutines.flow

class i(initial: Any?) : W4.c<Any?> {
    @JvmField val a = MutableStateFlow(initial)
    val value: Any? get() = a.value
    fun g(value: Any?) { a.value = value }
    override suspend fun collect(collector: W4.d<Any?>) = a.collect { collector.emit(it) }
}
