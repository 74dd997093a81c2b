// Stand-in for Glide's Util thread checks.
package app.threads

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun assertMainThread() = require(Looper.myLooper() == Looper.getMainLooper()) { "You must call this method on the main thread" }
}
