package com.belvinex.share.databinding

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.*
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator

class BelvinexActivityStoreBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView
}

class BelvinexActivityWebviewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val progressIndicator: LinearProgressIndicator,
    @JvmField val webView: WebView,
) : ViewBinding {
    override fun getRoot() = rootView
}

open class ColumnBinding(c: Context, vararg views: View) : ViewBinding {
    private val rootView = LinearLayout(c).apply { orientation = 1; setBackgroundColor(-1); views.forEach(::addView) }
    override fun getRoot(): View = rootView
}

class BelvinexFragmentRestoreBinding(c: Context, @JvmField val codeInput: EditText = EditText(c).apply { hint = "Code" },
    @JvmField val restoreButton: Button = Button(c).apply { text = "Restore purchase" }) : ColumnBinding(c, codeInput, restoreButton)

class BelvinexDialogProgressBinding(c: Context, @JvmField val message: TextView = TextView(c)) : ColumnBinding(c, ProgressBar(c), message)

private fun box(c: Context, text: String) = CheckBox(c).apply { this.text = text; isChecked = true }

class ActivityRestoreBinding(
    c: Context,
    @JvmField val playlistsCheckbox: CheckBox = box(c, "Playlists"),
    @JvmField val artistImagesCheckbox: CheckBox = box(c, "Custom artist images"),
    @JvmField val settingsCheckbox: CheckBox = box(c, "Settings"),
    @JvmField val userImagesCheckbox: CheckBox = box(c, "User images"),
    @JvmField val restoreButton: Button = Button(c).apply { text = "Restore" },
    @JvmField val cancelButton: Button = Button(c).apply { setText(com.lvxingetch.musicplayer.R.string.action_cancel) },
) : ColumnBinding(c, playlistsCheckbox, artistImagesCheckbox, settingsCheckbox, userImagesCheckbox, restoreButton, cancelButton)

class ActivityShareInstagramBinding(@JvmField val mainContent: TextView) : ViewBinding {
    override fun getRoot() = mainContent.parent as View
}
