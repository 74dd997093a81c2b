/*
 * Reads the accent colour saved in the theme_store preferences. Without a saved value it falls
 * back to the theme's colorAccent, and then to a fixed colour when the theme has none.
 */
package com.belvinex.music.appthemehelper

import android.content.Context
import com.belvinex.music.appthemehelper.util.ATHUtil

object ThemeStore {
    @JvmStatic fun accentColor(context: Context) =
        context.getSharedPreferences("theme_store", Context.MODE_PRIVATE).getInt("accent_color", ATHUtil.resolveColor(context, android.R.attr.colorAccent, -0xa8de))
}
