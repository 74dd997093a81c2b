/*
 * Orders files, strings, doubles or palette swatches, with kind picking the type. Each branch
 * casts both arguments, so a value of the wrong type throws ClassCastException.
 */
package app.browse

import androidx.constraintlayout.core.utils.GridCore
import androidx.palette.graphics.Palette

import com.belvinex.music.util.RetroColorUtil

import java.io.File
import java.util.Comparator

/**
 * MultiComparator provides several kinds of comparisons.
 */
class MultiComparator(
    @JvmField val kind: Int,
) : Comparator<Any> {
    override fun compare(
        p1: Any,
        p2: Any,
    ): Int {
        return when (kind) {
            0 -> {
                val f1 = p1 as File
                val f2 = p2 as File
                // Directories first, then by name ignoring case
                when {
                    // Directories sort before files. For example, folder "b" comes before file
                    // "a", while files "B.mp3" and "a.mp3" compare by name without case, which
                    // puts "a.mp3" first.
                    f1.isDirectory && !f2.isDirectory -> -1
                    !f1.isDirectory && f2.isDirectory -> 1
                    else -> f1.name.compareTo(f2.name, ignoreCase = true)
                }
            }
            1 -> {
                val s1 = p1 as String
                val s2 = p2 as String
                GridCore.a(s1, s2)
            }
            3 -> {
                val swatch1 = p1 as Palette.Swatch
                val swatch2 = p2 as Palette.Swatch
                RetroColorUtil.compareSwatches(swatch1, swatch2)
            }
            // Every kind above 3, and any negative kind, falls through to the alternate swatch
            // comparison.
            2 -> (p1 as Double).compareTo(p2 as Double)
            else -> RetroColorUtil.compareSwatchesAlternate(p1 as Palette.Swatch, p2 as Palette.Swatch)
        }
    }
}
