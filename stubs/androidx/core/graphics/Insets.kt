// Stand-in for androidx Insets.
package androidx.core.graphics

data class Insets(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
