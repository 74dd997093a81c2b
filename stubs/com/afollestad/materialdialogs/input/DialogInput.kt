// Stand-in for material-dialogs' input extension.
@file:JvmName("DialogInputExtKt")

package com.afollestad.materialdialogs.input

import android.widget.EditText
import app.playback.DispatchRunnable
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.getInputField(): EditText = inputField!!

fun MaterialDialog.input(prefill: CharSequence? = null, callback: ((MaterialDialog, CharSequence) -> Unit)? = null): MaterialDialog {
    val field = EditText(m).apply { setText(prefill) }
    inputField = field
    contentLayout.addView(field)
    callback?.let { positiveListeners.add { d -> it(d, field.text) } }
    setOnShowListener { field.post(DispatchRunnable(14, field, this)) }
    return this
}
