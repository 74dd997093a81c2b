/*
 * A one-method callback that receives a LongSparseArray of any element type.
 */
package app.model

import androidx.collection.LongSparseArray

fun interface LongSparseArrayConsumer {
    fun accept(array: LongSparseArray<*>)
}
