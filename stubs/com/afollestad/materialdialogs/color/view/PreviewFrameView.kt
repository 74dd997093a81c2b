// Stand-in for material-dialogs' PreviewFrameView with its hex field.
package com.afollestad.materialdialogs.color.view

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout

class ObservableEditText(context: Context) : EditText(context) {
    val textLength get() = text.length
}

class PreviewFrameView(context: Context) : FrameLayout(context) {
    val hexValueView = ObservableEditText(context).also(::addView)
}
