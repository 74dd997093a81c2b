// A row of folder crumbs: the active one is the folder shown, and a tap on a crumb selects it.
package com.belvinex.music.views

import android.content.Context
import android.widget.*
import java.io.File

class BreadCrumbLayout(context: Context) : LinearLayout(context) {
    data class Crumb(@JvmField val file: File)

    private val crumbs = ArrayList<Crumb>()
    private var active = -1
    var onCrumbSelected: ((Crumb) -> Unit)? = null
    val activeCrumb get() = crumbs.getOrNull(active)

    fun clearCrumbs() {
        crumbs.clear()
        active = -1
        removeAllViews()
    }

    fun setActiveOrAdd(crumb: Crumb) {
        active = crumbs.indexOf(crumb).takeIf { it >= 0 } ?: crumbs.run {
            subList(active + 1, size).clear()
            add(crumb)
            size - 1
        }
        removeAllViews()
        crumbs.forEachIndexed { i, c ->
            addView(TextView(context).apply {
                text = "${c.file.name.ifEmpty { c.file.path }} /"
                alpha = if (i == active) 1f else 0.6f
                setOnClickListener { onCrumbSelected?.invoke(c) }
            })
        }
    }
}
