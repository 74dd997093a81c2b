// Stand-in for androidx RecyclerView and layout managers.
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.*
import android.widget.LinearLayout

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val holders = ArrayList<ViewHolder>()

    init { orientation = VERTICAL }

    var layoutManager: LayoutManager? = null
        set(value) { field = value; orientation = (value as? LinearLayoutManager)?.orientation ?: VERTICAL }

    var adapter: Adapter<*>? = null
        set(value) { field?.views?.remove(this); field = value; value?.views?.add(this); rebuild() }

    @Suppress("UNCHECKED_CAST")
    internal fun rebuild() {
        holders.forEach { it.position = -1 }
        holders.clear()
        removeAllViews()
        val a = adapter as Adapter<ViewHolder>? ?: return
        // Unlike RecyclerView, which binds only visible items and reuses holders, each rebuild
        // creates and binds a holder for every item.
        for (i in 0 until a.getItemCount()) a.onCreateViewHolder(this, 0).also { it.position = i; a.onBindViewHolder(it, i); holders += it; addView(it.itemView) }
    }

    abstract class ViewHolder(@JvmField val itemView: View) {
        internal var position = -1
        fun getLayoutPosition() = position
        fun getBindingAdapterPosition() = position
    }

    abstract class Adapter<VH : ViewHolder> {
        internal val views = ArrayList<RecyclerView>()
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int
        fun notifyDataSetChanged() = views.toList().forEach { it.rebuild() }
    }

    abstract class LayoutManager
}

open class LinearLayoutManager @JvmOverloads constructor(context: Context?, val orientation: Int = LinearLayout.VERTICAL, val reverseLayout: Boolean = false) : RecyclerView.LayoutManager()

/**
 * spanCount is ignored; items stack in one column.
 */
class GridLayoutManager(context: Context?, var spanCount: Int) : LinearLayoutManager(context)
