// Stand-in for material-dialogs' input extension.
@file:JvmName("DialogInputExtKt")

package com.afollestad.materialdialogs.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.playback.DispatchRunnable
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Without an earlier input(), this stub throws NullPointerException, whereas material-dialogs
 * throws IllegalStateException.
 */
fun MaterialDialog.getInputField(): EditText = inputField!!

fun MaterialDialog.input(prefill: CharSequence? = null, callback: ((MaterialDialog, CharSequence) -> Unit)? = null): MaterialDialog {
    val field = EditText(m).apply { setText(prefill) }
    inputField = field
    // As the library's default (allowEmpty = false): OK is disabled while the field is empty.
    positive.isEnabled = field.text.isNotEmpty()
    field.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) { positive.isEnabled = s.isNotEmpty() }
    })
    contentLayout.addView(field)
    callback?.let { positiveListeners.add { d -> it(d, field.text) } }
    setOnShowListener { field.post(DispatchRunnable(14, field, this)) }
    return this
}
