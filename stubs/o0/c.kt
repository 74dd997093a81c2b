// Stand-in for the ad SDK Lottie's Logger (minified o0.c): warnings go to logcat.
package o0

object c {
    @JvmStatic fun b(msg: String) { android.util.Log.w("LOTTIE", msg) }
}
