// Stand-in for the ad SDK Lottie's LottieCompositionFactory and LottieResult (minified n0.B_2, n0.s_2): parses the animation JSON it is given; no rendering engine.
package n0

import android.content.Context
import java.io.InputStream
import java.util.zip.ZipInputStream
import org.json.JSONObject

class s_2<V>(@JvmField val a: V?, @JvmField val b: Throwable?) {
    val value: V? get() = a
    val exception: Throwable? get() = b
}

class Composition(json: JSONObject) {
    val width = json.getInt("w")
    val height = json.getInt("h")
    val startFrame = json.optDouble("ip", 0.0).toFloat()
    val endFrame = json.optDouble("op", 0.0).toFloat()
    val frameRate = json.optDouble("fr", 30.0).toFloat()
    val layerCount = json.getJSONArray("layers").length()
    val durationMs get() = ((endFrame - startFrame) / frameRate * 1000f).toLong()
}

object B_2 {
    private fun parse(bytes: ByteArray): s_2<Composition> =
        try { s_2(Composition(JSONObject(String(bytes))), null) } catch (e: Exception) { s_2(null, e) }

    @JvmStatic
    fun g(stream: InputStream, cacheKey: String?): s_2<Composition> = stream.use { parse(it.readBytes()) }

    @JvmStatic
    fun f(context: Context, stream: ZipInputStream, cacheKey: String?): s_2<Composition> {
        var entry = stream.nextEntry
        while (entry != null) {
            // Takes only the first JSON; Lottie also loads the archive's images and fonts.
            if (entry.name.endsWith(".json") && !entry.name.contains("__MACOSX")) return parse(stream.readBytes())
            entry = stream.nextEntry
        }
        return s_2(null, IllegalArgumentException("Unable to parse composition"))
    }
}
