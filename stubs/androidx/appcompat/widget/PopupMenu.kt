// Stand-in for androidx PopupMenu.
package androidx.appcompat.widget

import android.content.Context
import android.view.*

class PopupMenu(context: Context, anchor: View) {
    fun interface OnMenuItemClickListener { fun onMenuItemClick(item: MenuItem): Boolean }

    private val popup = android.widget.PopupMenu(context, anchor)
    val menu get() = popup.menu
    fun inflate(menuRes: Int) = popup.inflate(menuRes)
    fun show() = popup.show()
    fun setOnMenuItemClickListener(l: OnMenuItemClickListener) = popup.setOnMenuItemClickListener(l::onMenuItemClick)
}
