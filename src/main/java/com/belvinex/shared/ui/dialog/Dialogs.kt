package com.belvinex.shared.ui.dialog

import android.content.Context
import com.belvinex.share.databinding.BelvinexDialogProgressBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lvxingetch.musicplayer.R

class ProgressBottomDialog(context: Context) : BottomSheetDialog(context, R.style.AppTheme_BottomSheetDialog) {
    val binding = BelvinexDialogProgressBinding(context)

    init {
        setContentView(binding.root)
        setCancelable(false)
    }
}

class ProgressDialogHelper private constructor() {
    var dialog: ProgressBottomDialog? = null

    companion object {
        private val helper = ProgressDialogHelper()

        @JvmStatic fun getInstance(): ProgressDialogHelper? = helper

        @JvmStatic fun dismissDialog(helper: ProgressDialogHelper) {
            helper.dialog?.takeIf { it.isShowing }?.dismiss()
            helper.dialog = null
        }
    }
}

class DialogManager {
    companion object {
        @JvmField var instance: DialogManager? = null
    }
}
