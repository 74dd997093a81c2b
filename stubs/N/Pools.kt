// Stand-in for Glide's BitmapPool (N.c) and ArrayPool (N.h_2: arrays of at least the asked size, kept for reuse), minified.
package N

import java.lang.reflect.Array as A

interface c

open class h_2 {
    private val pool = ArrayList<Any>()

    @Synchronized
    open fun <T> c(size: Int, arrayClass: Class<T>): T = arrayClass.cast(
        pool.firstOrNull { arrayClass.isInstance(it) && A.getLength(it) >= size }?.also { pool.remove(it) }
            ?: A.newInstance(arrayClass.componentType, size))

    @Synchronized
    open fun <T> g(array: T) { pool.add(array as Any) }
}
