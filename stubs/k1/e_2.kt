// Stand-in for the ad SDK's device info global (minified k1.e_2, k1.d): the SDK's own device id, none unless set.
package k1

fun interface d {
    fun ud(): String?
}

class e_2 {
    object c {
        @JvmField var c_3: Any? = d { null }
    }
}
