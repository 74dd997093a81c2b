// Stand-in for a dimension helper (made-up package).
package app.dimension

object Dimensions {
    @JvmStatic
    fun resolvePivot(value: Float, size: Int) = value * size
}
