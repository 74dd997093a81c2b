// Stand-in for Lottie's Logger (made-up logging.LottieLog): each distinct warning goes to logcat once.
package logging

import android.util.Log

object LottieLog {
    private val warned = HashSet<String>()
    @JvmStatic fun warning(msg: String, t: Throwable?) { if (synchronized(warned) { warned.add(msg) }) Log.w("LOTTIE", msg, t) }
}
