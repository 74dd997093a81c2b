// Stand-in for kotlinx.serialization's KSerializer (minified c5.b) and PolymorphicSerializer (c5.d).
package c5

import app.bindings.DeferredProvider
import e5.g_2
import kotlin.reflect.KClass

interface b {
    fun a(): g_2
}

class d(@JvmField val a: KClass<*>) : b {
    @JvmField var b: List<Annotation> = emptyList()
    private val descriptor by lazy { DeferredProvider(this, 7)() as g_2 }
    override fun a() = descriptor
}
