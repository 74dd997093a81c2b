// Stand-in for the image loader's main-thread poster.
package threads

import android.os.Handler
import android.os.Looper

object MainThread {
    @JvmStatic
    fun post(r: Runnable) { Handler(Looper.getMainLooper()).post(r) }
}
