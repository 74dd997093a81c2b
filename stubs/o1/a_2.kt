// Stand-in for koin-android's logger sink (minified o1.a_2): writes Koin messages to the Android log.
package o1

import android.util.Log
import org.koin.core.logger.Level

object a_2 {
    @JvmStatic
    fun k(level: Level, message: String) {
        when (level) {
            Level.DEBUG -> Log.d("[Koin]", message)
            Level.INFO -> Log.i("[Koin]", message)
            Level.WARNING -> Log.w("[Koin]", message)
            Level.ERROR -> Log.e("[Koin]", message)
            Level.NONE -> Unit
        }
    }
}
