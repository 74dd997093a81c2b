// Stand-in for RecyclerView's scroll state (made-up package).
package scroll

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class ScrollableRecyclerView(context: Context) : RecyclerView(context) {
    var state = 0
        private set

    fun setScrollState(state: Int) { this.state = state }

    fun refresh() { requestLayout(); invalidate() }
}
