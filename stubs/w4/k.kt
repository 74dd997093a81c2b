// Stand-in for kotlin-stdlib's first() (minified as w4.k.d0).
package w4

object k {
    @JvmStatic
    fun <T> d0(list: List<T>): T = list.first()
}
