// Stand-in for a kotlinx.coroutines flow-operator collector (P3): forwards each value to the downstream collector.
package P3

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorAdapter(@JvmField val collector: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
