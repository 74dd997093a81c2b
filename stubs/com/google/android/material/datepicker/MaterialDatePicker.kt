// Stand-in for material's MaterialDatePicker: t() toggles calendar/text input.
package com.google.android.material.datepicker

import android.view.View
import androidx.fragment.app.DialogFragment

class MaterialDatePicker<S> : DialogFragment() {
    var inputMode = 0

    companion object {
        @JvmStatic
        fun t(picker: MaterialDatePicker<*>, view: View) { picker.inputMode = 1 - picker.inputMode }
    }
}
