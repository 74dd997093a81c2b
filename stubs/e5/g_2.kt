// Stand-in for kotlinx.serialization descriptors (minified e5): SerialDescriptor g_2, kinds k/c/j/l, builder a_2, SerialDescriptorImpl h_2, ContextDescriptor b.
package e5

import app.bindings.DeferredProvider
import app.model.CallbackFunction
import kotlin.reflect.KClass

interface g_2 {
    fun a(): String
    fun f(): k
    fun c(): Int = 0
    fun d(index: Int): g_2 = throw IndexOutOfBoundsException("$index")
}

open class k(private val name: String) {
    override fun toString() = name
}

object c { @JvmField val e = k("OPEN") }
object j { @JvmField val e = k("CONTEXTUAL") }
object l { @JvmField val a = k("CLASS"); @JvmField val h = k("OBJECT") }

class a_2(@JvmField val a: String) {
    @JvmField var b: List<Annotation> = emptyList()
    @JvmField val c = ArrayList<String>()
    @JvmField val d = ArrayList<g_2>()

    companion object {
        @JvmStatic
        fun a(builder: a_2, elementName: String, descriptor: g_2) {
            require(elementName !in builder.c) { "Element with name '$elementName' is already registered in ${builder.a}" }
            builder.c.add(elementName)
            builder.d.add(descriptor)
        }
    }
}

/**
 * No equals override, unlike the library's, which compares name, kind and elements.
 */
class h_2(private val serialName: String, private val kind: k, builder: a_2, @JvmField val k_2: Array<g_2>) : g_2 {
    @JvmField val b = builder.b
    @JvmField val f_3 = builder.c.toTypedArray()
    @JvmField val g = builder.d.toTypedArray()
    private val hash by lazy { DeferredProvider(this, 9)() as Int }
    override fun a() = serialName
    override fun f() = kind
    override fun c() = f_3.size
    override fun d(index: Int) = g[index]
    override fun hashCode() = hash
    override fun toString() = f_3.indices.joinToString(", ", "$serialName(", ")") { CallbackFunction(this, 19)(it).toString() }
}

/**
 * Identity equality here; the library's compares the original and the class.
 */
class b(private val original: g_2, @JvmField val c_3: KClass<*>) : g_2 by original {
    override fun a() = "${original.a()}<${c_3.simpleName}>"
}
