// Stand-in for androidx Palette: swatches of a bitmap.
package androidx.palette.graphics

import android.graphics.*

class Palette private constructor(val swatches: List<Swatch>) {
    val dominantSwatch get() = swatches.firstOrNull()

    class Swatch(private val rgb: Int, private val population: Int) {
        fun getRgb() = rgb
        fun getPopulation() = population

        fun getHsl(): FloatArray {
            val (r, g, b) = listOf(Color.red(rgb), Color.green(rgb), Color.blue(rgb)).map { it / 255f }
            val max = maxOf(r, g, b); val d = max - minOf(r, g, b); val l = max - d / 2
            if (d == 0f) return floatArrayOf(0f, 0f, l)
            val h = when (max) { r -> (g - b) / d % 6; g -> (b - r) / d + 2; else -> (r - g) / d + 4 }
            return floatArrayOf((h * 60 + 360) % 360, d / (1 - Math.abs(2 * l - 1)), l)
        }
    }

    class Builder(private val b: Bitmap) {
        fun generate(): Palette {
            val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
            // Unlike androidx Palette, no default filter drops near-black or near-white colors,
            // and pixels are grouped by their top four bits per channel.
            return Palette(px.filter { Color.alpha(it) >= 128 }.groupBy { it and 0xF0F0F0 }.values.sortedByDescending { it.size }.take(16).map { c ->
                Swatch(Color.rgb(c.sumOf { Color.red(it) } / c.size, c.sumOf { Color.green(it) } / c.size, c.sumOf { Color.blue(it) } / c.size), c.size)
            })
        }
    }

    companion object { fun from(bitmap: Bitmap) = Builder(bitmap) }
}
