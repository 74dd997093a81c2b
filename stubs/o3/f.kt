// Stand-in for kotlinx.serialization-json's JsonBuilder (minified o3.f): encodeDefaults a, explicitNulls b, ignoreUnknownKeys c, isLenient d.
package o3

class f {
    @JvmField var a = false
    @JvmField var b = true
    @JvmField var c = false
    @JvmField var d = false
}
