// Stand-in for uCrop's ScrollingListener (minified as l4.a_2).
package l4

interface a_2 {
    fun a()
    fun f(delta: Float)
    fun o()
}
