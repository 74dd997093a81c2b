// Stand-in for kotlinx.serialization internals (minified g5): StringSerializer t0_2, ObjectSerializer B_2, PluginGeneratedSerialDescriptor h0_2, TripleSerializer u0_2, hashCodeImpl f0_2, holder O_2.
package g5

import app.bindings.DeferredProvider
import app.model.CallbackFunction
import c5.b
import e5.g_2
import e5.k

object t0_2 : b {
    @JvmField val b: g_2 = P4.m.g("kotlin.String", k("STRING"), arrayOf())
    override fun a() = b
}

class B_2(@JvmField val a: Any) : b {
    @JvmField var b: List<Annotation> = emptyList()
    private val descriptor by lazy { DeferredProvider(this, 10)() as g_2 }
    override fun a() = descriptor
}

/**
 * Neither equals nor hashCode is overridden here, unlike the library's descriptor, which compares
 * name and elements.
 */
class h0_2(private val serialName: String, @JvmField val e: Array<String>, private val children: Array<g_2>) : g_2 {
    fun h(index: Int) = children[index]
    override fun a() = serialName
    override fun f() = e5.l.a
    override fun c() = e.size
    override fun d(index: Int) = h(index)
    override fun toString() = e.indices.joinToString(", ", "$serialName(", ")") { CallbackFunction(this, 21)(it).toString() }
}

class u0_2(@JvmField val a: b, @JvmField val b: b, @JvmField val c_3: b) : b {
    private val descriptor = P4.m.f("kotlin.Triple", e5.l.a, arrayOf(), CallbackFunction(this, 22))
    override fun a() = descriptor
}

object f0_2 {
    @JvmStatic
    fun e(descriptor: g_2, typeParams: Array<g_2>): Int {
        var names = 1
        var kinds = 1
        for (index in 0 until descriptor.c()) {
            names = 31 * names + descriptor.d(index).a().hashCode()
            kinds = 31 * kinds + descriptor.d(index).f().hashCode()
        }
        return ((descriptor.a().hashCode() * 31 + typeParams.contentHashCode()) * 31 + names) * 31 + kinds
    }
}

class O_2(@JvmField val a: Any?) : O4.p {
    override fun b() = a
}
