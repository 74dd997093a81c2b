/*
 * Gives a fragment the theme store's accent colour; it throws if the fragment has no context yet.
 */
package app.extensions

import androidx.fragment.app.Fragment
import com.belvinex.music.appthemehelper.ThemeStore

fun Fragment.accentColor(): Int = ThemeStore.accentColor(requireContext())
