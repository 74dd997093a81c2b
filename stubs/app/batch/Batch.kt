// Stand-in for DefaultItemAnimator's pending moves (made-up package).
package app.batch

import android.view.View

class BatchItem(val view: View, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

class BatchProcessor {
    val batches = ArrayList<ArrayList<*>>()

    fun process(item: BatchItem) {
        item.view.translationX = (item.fromX - item.toX).toFloat()
        item.view.translationY = (item.fromY - item.toY).toFloat()
        item.view.animate().translationX(0f).translationY(0f).start()
    }
}
