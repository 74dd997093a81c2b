// Stand-in for Gson internals (minified H1): ObjectConstructor j, UnsafeAllocator r (hands on to gson's UnsafeAllocator).
package H1

import com.google.gson.internal.UnsafeAllocator

interface j<T> {
    fun p(): T
}

abstract class r {
    abstract fun a(c: Class<*>): Any?

    companion object {
        @JvmField val a: r = object : r() {
            override fun a(c: Class<*>): Any? = UnsafeAllocator.INSTANCE.newInstance(c)
        }
    }
}
