// Stand-in for androidx ViewBindings.
package androidx.viewbinding

import android.view.*

object ViewBindings {
    @JvmStatic fun <T : View> findChildViewById(rootView: View, id: Int): T? =
        (rootView as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findViewById<T>(id) } }
}
