// Stand-in for a kotlinx.coroutines flow-operator collector (P3): forwards each value to the downstream collector.
package P3

import W4.d

class FlowCollectorAdapter(@JvmField val collector: d<Any?>, @JvmField val kind: Int) : d<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
