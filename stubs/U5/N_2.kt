// Stand-in for Retrofit types (minified U5): Call e_2 (U = request), Callback h_2 (i failure, n response), Response N_2, Converter l, Invocation s_2.
package U5

import java.lang.reflect.Method
import n5.H_2
import n5.Q_2

interface e_2<T> {
    fun U(): H_2
}

interface h_2<T> {
    fun i(call: e_2<T>, t: Throwable)
    fun n(call: e_2<T>, response: N_2<T>)
}

class N_2<T>(@JvmField val a: Q_2, @JvmField val b: T?)

fun interface l<F, T> {
    fun convert(value: F): T
}

class s_2(@JvmField val a: Class<*>, @JvmField val c: Method)
