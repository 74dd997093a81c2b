// Stand-in for the ad SDK Lottie's FileExtension (minified adsdk.lottie.gg.fu): the cache-file suffix of each animation format.
package com.bytedance.adsdk.lottie.gg

enum class fu(@JvmField val fu: String) {
    JSON(".json"),
    ZIP(".zip");

    fun i() = ".temp$fu"
}
