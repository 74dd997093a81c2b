// Stand-in for material's BottomSheetDialog: a dialog at the bottom.
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * A plain bottom dialog, unlike Material's draggable, dismissible sheet.
 */
open class BottomSheetDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme) {
    override fun onStart() {
        super.onStart()
        window?.run { setGravity(Gravity.BOTTOM); setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }
}
