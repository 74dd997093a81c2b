// Stand-in for androidx HtmlCompat.
package androidx.core.text

import android.text.Html

object HtmlCompat {
    const val FROM_HTML_MODE_LEGACY = 0
    fun fromHtml(source: String, flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?) = Html.fromHtml(source, flags, imageGetter, tagHandler)
}
