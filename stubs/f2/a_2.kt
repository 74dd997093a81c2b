// Stand-in for Lottie's KeyframesWrapper (minified f2.a_2): the keyframes behind one animated property.
package f2

interface a_2<T> {
    fun isEmpty(): Boolean
    fun e(progress: Float): Boolean
    fun b(): G.a_2<T>
    fun m(): Float
    fun j(): Float
    fun a(progress: Float): Boolean
}
