/*
 * A single class plays many unrelated roles: the constructor and `kind` decide what `delegate`
 * holds, and each interface method casts `delegate` to the type it needs at the moment it is
 * called. Depending on the role, it reads big-endian bytes from a ByteBuffer, sends Retrofit
 * callbacks to a CompletableFuture or a coroutine Continuation, adapts Flow collection, drives
 * crop-screen actions, creates Gson instances, reports interstitial ad events to MainActivity, or
 * parses Lottie downloads through a LottieNetworkCache. Only the Retrofit callbacks and
 * `construct` branch on `kind`. The other methods cast `delegate` directly, so calling a method
 * that does not match the role fails with a ClassCastException.
 */
package app.util

import P3.FlowCollectorAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.animation.AccelerateInterpolator
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.bytedance.adsdk.lottie.gg.fu
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.belvinex.ad.core.enums.AdPlatform
import com.belvinex.ad.core.enums.AdType
import com.belvinex.music.activities.MainActivity
import com.belvinex.shared.enums.AdStatus
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.UCropFragment
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.PrintWriter
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.ZipInputStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import n0.B_2
import n0.s_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class DelegatingHandler : ObjectConstructor<Any?>, Flow<Any?>, T.k<Bitmap, BitmapDrawable>, Callback<Any?>, Y.a_2, l4.a_2, k4.d {

    // Selects which role this instance plays and therefore what the delegate holds
    @JvmField
    val kind: Int

    /**
     * Typed Any?, so every use needs a cast; `kind` 19 from the Int-only constructor leaves it
     * null, and any method that casts it then fails.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * The caller must pair the delegate with the matching kind, for example 9 with a
     * CompletableFuture for the Retrofit callbacks, or 1 with a Class for `construct`.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Copies source.a into a new HashMap before wrapping it read-only, so later changes to the
     * source map do not show through.
     */
    constructor(source: com.bumptech.glide.g_2) {
        kind = 12
        delegate = Collections.unmodifiableMap(HashMap(source.a))
    }

    /**
     * Kind 0 marks the Lottie role, in which `loadLottieComposition` casts `delegate` back to this
     * cache.
     */
    constructor(cache: LottieNetworkCache, options: O.i) {
        kind = 0
        this.delegate = cache
    }

    /**
     * Kind alone picks the starting container: 6 gets a HashMap, 21 a LinkedHashSet, and 19 leaves
     * the delegate null. Every kind not listed, including 1 and 9, gets an empty ArrayDeque.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> delegate = HashMap<Any?, Any?>()
            17 -> delegate = r5.j(q5.b.j)
            19 -> {}
            21 -> delegate = LinkedHashSet<Any?>()
            else -> delegate = ArrayDeque<Any?>()
        }
    }

    constructor(threadFactory: ThreadFactory) {
        kind = 20
        // These are cached-pool settings: no core threads, an unbounded maximum, and idle threads
        // that end after 60 seconds. The SynchronousQueue passes each task straight to a thread,
        // so a new thread is created whenever none is idle.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    }

    constructor(buffer: ByteBuffer) {
        kind = 8
        this.delegate = buffer
        // `order` changes the caller's own buffer object, so anyone else holding that buffer also
        // sees big-endian order.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    override fun a() {
        (delegate as UCropActivity).m.setImageToWrapCropBounds(true)
    }

    /**
     * Reads two unsigned bytes through j() and combines them big-endian. The left read runs first,
     * so bytes 0x12 then 0x34 give 0x1234 = 4660. An EndOfFileException from either read
     * propagates.
     */
    @Throws(EndOfFileException::class)
    override fun b(): Int = (j().toInt() shl 8) or j().toInt()

    override fun c(value: Float) {}

    /**
     * Wraps the downstream collector in FlowCollectorAdapter with the int 1 before collecting the
     * delegate flow; LottieNetworkCache passes 0 instead.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (delegate as Flow<Any?>).collect(FlowCollectorAdapter(collector, 1))
    }

    /**
     * ViewPropertyAnimator starts on its own, so this fades f to full opacity over 300 ms,
     * speeding up toward the end.
     */
    override fun e() {
        (delegate as UCropFragment).f.animate().alpha(1.0f).setDuration(300L).setInterpolator(AccelerateInterpolator())
    }

    /**
     * Scales delta down by 42 before passing it to m.h, so a delta of 84 becomes 2.0.
     */
    override fun f(delta: Float) {
        (delegate as UCropActivity).m.h(delta / 42.0f)
    }

    override fun g(e: Exception) {
        // The error is the crop result (uCrop's RESULT_ERROR, 96), and the crop screen closes.
        (delegate as UCropFragment).requireActivity().apply {
            setResult(96, Intent().putExtra("com.yalantis.ucrop.Error", e))
            finish()
        }
    }

    /**
     * Copies at most i bytes into bytes starting at index 0, limited by what remains: i = 10 with
     * 4 bytes left copies 4 and returns 4. Returns -1 once nothing remains, and also when i is 0.
     */
    override fun h(bytes: ByteArray, i: Int): Int {
        val buffer = delegate as ByteBuffer
        val min = kotlin.math.min(i, buffer.remaining())

        if (min == 0) {
            return -1
        }

        buffer.get(bytes, 0, min)

        return min
    }

    /**
     * Kind 9 fails the CompletableFuture. Any other kind treats the delegate as a Continuation and
     * resumes it with a failure, so the suspended caller sees the throwable thrown.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            9 -> {
                (delegate as CompletableFuture<Any?>).completeExceptionally(t)
            }
            else -> {
                (delegate as Continuation<Any?>).resumeWith(Result.failure(t))
            }
        }
    }

    /**
     * Masking with 0xff keeps values above 127 positive, so byte -1 becomes 255; an empty buffer
     * throws instead of returning a sentinel.
     */
    @Throws(EndOfFileException::class)
    override fun j(): Short {
        val buffer = delegate as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        return (buffer.get().toInt() and 0xff).toShort()
    }

    override fun k(value: Float) {}

    /**
     * A null resource gives null without touching the delegate; otherwise the delegate must be the
     * Resources handed to T.d.
     */
    override fun l(resource: M.z_2<Bitmap>?, options: K.i): M.z_2<BitmapDrawable>? {
        if (resource == null) {
            return null
        }
        return T.d(delegate as Resources, resource)
    }

    /**
     * In kind 9 only the body is delivered, and only when the raw response is 2xx; otherwise the
     * future fails with an HttpException that carries the response. Other kinds resume the
     * Continuation with the whole Response whatever its status, so the caller must check the
     * status itself.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            9 -> {
                val raw = response.raw()
                val future = delegate as CompletableFuture<Any?>
                if (raw.isSuccessful) {
                    future.complete(response.body())
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            else -> {
                (delegate as Continuation<Any?>).resumeWith(Result.success(response))
            }
        }
    }

    override fun o() {
        (delegate as UCropActivity).m.f()
    }

    /**
     * Kind 1 allocates the stored Class through UnsafeAllocator, which skips constructors, so
     * field initializers do not run and fields keep default values. Any other kind treats the
     * delegate as a ready error message and throws it as a JsonIOException on every request.
     */
    override fun construct(): Any? {
        return when (kind) {
            1 -> {
                val constructor = delegate as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(constructor)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + constructor + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> throw JsonIOException(delegate as String)
        }
    }

    /**
     * Uses the value from ud() unless it is null, empty or "0". Otherwise it falls back to the
     * stored preference, which also yields "0" when the key is absent, so "0" means no id in both
     * sources.
     */
    fun getDeviceId(): String? {
        val id = (k1.e_2.c.c_3 as k1.d).ud()
        if (!TextUtils.isEmpty(id) && "0" != id) {
            return id
        }

        return (delegate as SharedPreferences).getString("device_id", "0")
    }

    fun loadLottieComposition(
        context: Context,
        url: String,
        body: InputStream,
        contentType: String?,
        cacheKey: String?
    ): s_2<*> {
        val contentTypeNotNull = contentType ?: "application/json"
        // Counts as ZIP if a ZIP content type appears, or if the URL, cut at its first "?", ends
        // in .lottie: "anim.lottie?v=2" counts. A null content type was replaced by
        // "application/json" above, so it never matches.
        val isZip = contentTypeNotNull.contains("application/zip") ||
                contentTypeNotNull.contains("application/x-zip") ||
                contentTypeNotNull.contains("application/x-zip-compressed") ||
                Pattern.compile("\\?").split(url)[0].endsWith(".lottie")

        val cache = delegate as LottieNetworkCache
        val fileType: fu
        val result: s_2<*>
        if (isZip) {
            fileType = fu.ZIP
            // Only whether cacheKey is null matters: the file name is built from the url. The
            // cached path writes the body to a temp file (writeToCache closes body) and passes the
            // url on, whereas the uncached path passes null.
            if (cacheKey != null) {
                val tempFile = cache.writeToCache(url, body, fileType)
                val zipStream = ZipInputStream(FileInputStream(tempFile))
                result = try {
                    B_2.f(context, zipStream, url)
                } finally {
                    // Close quietly: runtime exceptions are rethrown, others ignored
                    try {
                        zipStream.close()
                    } catch (rethrown: RuntimeException) {
                        throw rethrown
                    } catch (ignored: Exception) {
                    }
                }
            } else {
                val zipStream = ZipInputStream(body)
                result = try {
                    B_2.f(context, zipStream, null)
                } finally {
                    // Close quietly: runtime exceptions are rethrown, others ignored
                    try {
                        zipStream.close()
                    } catch (rethrown: RuntimeException) {
                        throw rethrown
                    } catch (ignored: Exception) {
                    }
                }
            }
        } else {
            fileType = fu.JSON
            result = if (cacheKey != null) {
                val tempFile = cache.writeToCache(url, body, fileType)
                B_2.g(FileInputStream(tempFile.absolutePath), url)
            } else {
                B_2.g(body, null)
            }
        }

        // Runs only when cacheKey is non-null and the result's a field is non-null. Any other
        // result leaves the temp file under its temporary name.
        if (cacheKey != null && result.a != null) {
            // Rebuilds the same temporary name that writeToCache used, since both use the same url
            // and fileType with temp = true.
            val cacheFile = File(cache.cacheDir, LottieNetworkCache.buildCacheKey(url, fileType, true))
            val renamedCacheFile =
                File(cacheFile.absolutePath.replace(".temp", ""))

            // The target name is the absolute path with every ".temp" removed. A failed rename is
            // only logged, and the parsed result is still returned.
            val success = cacheFile.renameTo(renamedCacheFile)
            if (!success) {
                o0.c.b("Unable to rename cache file ${cacheFile.absolutePath} to ${renamedCacheFile.absolutePath}.")
            }
        }

        return result
    }

    fun writeLine(value: Serializable) {
        (delegate as PrintWriter).println(value)
    }

    override fun skip(byteCount: Long): Long {
        val buffer = delegate as ByteBuffer
        // Skipping is clamped to what remains: asking for 100 with 30 left skips 30; a negative
        // count skips nothing.
        val count = kotlin.math.min(buffer.remaining().toLong(), byteCount).coerceAtLeast(0L).toInt()

        // Moves the position forward by the clamped count, so it never passes the limit.
        buffer.position(buffer.position() + count)

        return count.toLong()
    }

    fun onInterstitialClicked(adPlatform: AdPlatform, adUnitId: String?, requestId: String?) {
        (delegate as MainActivity).adViewModel.reportAdStatus(AdType.INTERSTITIAL, AdStatus.CLICK, adUnitId, requestId, adPlatform.value)
    }

    /**
     * Order: report the close, clear isShowingInterstitial, then call loadInterstitialAd(true) for
     * the next ad.
     */
    fun onInterstitialClosed(adPlatform: AdPlatform, adUnitId: String?, requestId: String?) {
        val activity = delegate as MainActivity
        activity.adViewModel.reportAdStatus(AdType.INTERSTITIAL, AdStatus.CLOSE, adUnitId, requestId, adPlatform.value)
        activity.adViewModel.isShowingInterstitial = false
        activity.adViewModel.loadInterstitialAd(true)
    }

    fun onInterstitialShown(adPlatform: AdPlatform, adUnitId: String?, requestId: String?) {
        (delegate as MainActivity).adViewModel.reportAdStatus(AdType.INTERSTITIAL, AdStatus.SHOW, adUnitId, requestId, adPlatform.value)
    }

    /**
     * Unlike the status callbacks, this call passes the platform value first, the ad type as its
     * value, and requestId last.
     */
    fun onInterstitialEvent(adPlatform: AdPlatform, adUnitId: String?, requestId: String?, eventKey: String?, eventValue: String?) {
        (delegate as MainActivity).adViewModel.reportAdEvent(adPlatform.value, adUnitId, eventKey, eventValue, AdType.INTERSTITIAL.value, requestId)
    }

    /**
     * This is the only callback whose requestId is non-null; errorCode and errorMessage may be
     * null and are passed on unchanged.
     */
    fun onInterstitialFailed(adPlatform: AdPlatform, adUnitId: String?, requestId: String, errorCode: Int?, errorMessage: String?) {
        (delegate as MainActivity).adViewModel.reportAdFailure(AdType.INTERSTITIAL, AdStatus.FAIL, errorCode, errorMessage, adUnitId, requestId, adPlatform.value)
    }

    fun onInterstitialLoaded(adPlatform: AdPlatform, adUnitId: String?, requestId: String?) {
        (delegate as MainActivity).adViewModel.reportAdStatus(AdType.INTERSTITIAL, AdStatus.SUCCESS, adUnitId, requestId, adPlatform.value)
    }
}
