// Stand-in for a minified library callback taking an Int (Q4.j).
package Q4

fun interface j {
    fun b(value: Int): Any?
}
