// Stand-in for uCrop's TransformImageListener (minified as k4.d).
package k4

interface d {
    fun c(value: Float)
    fun e()
    fun g(e: Exception)
    fun k(value: Float)
}
