// Stand-in for the ad SDK Lottie's cache-dir provider holder (minified Z.m; LottieNetworkCache's O.e_2 is this holder): the context whose cache dir is used.
package Z

import android.content.Context

class m {
    @JvmField var a: Context? = null
}
