// Stand-in for material-dialogs' MaterialDialog and its base (minified as a_2, window context m).
package com.afollestad.materialdialogs

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

open class a_2(@JvmField val m: Context) : Dialog(m)

class MaterialDialog(windowContext: Context) : a_2(windowContext) {
    val contentLayout = LinearLayout(m).apply { orientation = LinearLayout.VERTICAL }
    val titleView = TextView(m)
    val positive = Button(m)
    val negative = Button(m)
    val positiveListeners = mutableListOf<(MaterialDialog) -> Unit>()
    var inputField: EditText? = null

    init {
        setContentView(LinearLayout(m).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(contentLayout)
            addView(LinearLayout(m).apply { addView(negative); addView(positive) })
        })
        positive.setOnClickListener { positiveListeners.forEach { it(this) }; dismiss() }
        negative.setOnClickListener { dismiss() }
    }

    fun title(res: Int? = null, text: String? = null) = apply { titleView.text = text ?: m.getText(res!!) }

    fun positiveButton(res: Int? = null, text: CharSequence? = null, click: ((MaterialDialog) -> Unit)? = null) = apply {
        positive.text = text ?: m.getText(res!!)
        click?.let(positiveListeners::add)
    }

    /**
     * Unlike material-dialogs, takes no click callback; the negative button only dismisses.
     */
    fun negativeButton(res: Int? = null, text: CharSequence? = null) = apply { negative.text = text ?: m.getText(res!!) }
}
