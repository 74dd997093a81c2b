// Stand-in for OkHttp types (minified n5): ResponseBody N_2, Request H_2 (url, tags by type e), Response Q_2 (code d, message c, isSuccessful p).
package n5

import kotlin.reflect.KClass

class N_2(@JvmField val a: ByteArray)

class H_2(@JvmField val a: String, @JvmField val e: Map<KClass<*>, Any> = emptyMap())

class Q_2(@JvmField val a: H_2, @JvmField val d: Int, @JvmField val c: String) {
    @JvmField val p = d in 200..299
}
