// Stand-in for kotlinx.coroutines' Flow (minified W4.c) and FlowCollector (W4.d).
package W4

interface c<T> {
    suspend fun collect(collector: d<T>)
}

interface d<T> {
    suspend fun emit(value: T)
}
