/*
 * Wraps one mutable target and implements many unrelated interfaces over it, each member casting
 * target to the one type it needs, so a call fails with ClassCastException unless target already
 * holds that type. The kind value, fixed at construction, picks the initial target in the int
 * constructor and selects branches in construct and the ad callbacks. Several readers share one
 * InputStream target: b builds on j, and h and skip advance the same stream. randomInRange draws
 * from the Random that nextClampedGaussian also uses. Logging runs debug, logIfLoggable,
 * isLoggable, then the companion log.
 */
package app.misc2

import app.playback.DispatchRunnable
import bitmaps.BitmapCallback
import P3.FlowCollectorAdapter
import app.imageholder.ImageHolder
import app.imagetask.ImageTask
import events.EventListener
import threads.MainThread
import K.i
import T.k
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Log
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import com.belvinex.ad.core.enums.AdPlatform
import com.belvinex.ad.core.enums.AdType
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.activities.launcger.LauncherActivity
import com.belvinex.shared.enums.AdStatus
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.GestureCropImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.Optional
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlin.KotlinNullPointerException
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.logger.Level
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

/**
 * Multi-purpose holder: [kind] selects how [target] is interpreted by each member.
 */
class DelegatingHolder(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : ObjectConstructor<Any?>,
    Flow<Any?>,
    K.a_2<InputStream>,
    Callback<Any?>,
    Converter<ResponseBody, Optional<Any>>,
    K0.c,
    BitmapCallback,
    EventListener,
    ImageTask {

    /**
     * Returns target itself, so it reflects any later reassignment of the var.
     */
    override val holder: Any? get() = target

    /**
     * Uses kind 0 with a fresh ImageHolder built from the context.
     */
    constructor(context: Context) : this(ImageHolder(context), 0)

    /**
     * Starts with a null target. Only kinds 12, 14 and 19 replace it here, so every other kind
     * keeps null until target is assigned.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            // Seeding with the current millisecond means two holders created in the same
            // millisecond produce identical sequences.
            12 -> this.target = Random(System.currentTimeMillis())
            14 -> this.target = ConcurrentHashMap<Any, Any>(16)
            19 -> {
                // Sizes the map so four entries fit under the default 0.75 load factor: 4 / 0.75 =
                // 5.33, plus 1 gives 6.33, truncated to 6.
                val capacity = (4 / 0.75f + 1.0f).toInt()
                this.target = LinkedHashMap<Any, Any>(capacity)
            }
        }
    }

    /**
     * Requires target to be a UCropActivity.
     */
    override fun a() {
        (this.target as UCropActivity).m.setImageToWrapCropBounds(true)
    }

    /**
     * Propagates the IOException or EndOfFileException from j, so a stream with fewer than two
     * bytes left throws.
     */
    @Throws(IOException::class)
    override fun b(): Int {
        // Reads two bytes big-endian. The first call to j is evaluated before the second, so it
        // supplies the high byte. For example, bytes 1 then 2 give (1 shl 8) or 2 = 258.
        return (j().toInt() shl 8) or j().toInt()
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The target flow emits into this wrapper rather than directly into the caller's
        // collector.
        val injected = FlowCollectorAdapter(collector, 2)
        val flow = this.target as Flow<Any?>
        flow.collect(injected)
    }

    override fun convert(response: ResponseBody): Optional<Any> {
        val converter = this.target as Converter<ResponseBody, *>
        // A null result from the wrapped converter becomes an empty Optional instead of null.
        return Optional.ofNullable(converter.convert(response))
    }

    fun debug(msg: String) {
        // Output only happens if the threshold Level in target admits DEBUG.
        logIfLoggable(Level.DEBUG, msg)
    }

    /**
     * Scales the crop image by an amount proportional to distance: positive distance enlarges and
     * negative shrinks.
     */
    override fun f(distance: Float) {
        val activity = this.target as UCropActivity
        val gestureView: GestureCropImageView
        val currentScale: Float
        val newScale: Float
        val imgCenter: RectF

        if (distance > 0.0f) {
            gestureView = activity.m
            currentScale = gestureView.getCurrentScale()
            // The step is the scale span divided by 15000, times distance. With max 10, min 1 and
            // distance 1500, that is 9 / 15000 * 1500 = 0.9 added to the current scale. This
            // branch applies no upper bound here.
            newScale = ((activity.m.getMaxScale() - activity.m.getMinScale()) / 15000.0f) * distance + currentScale
            imgCenter = gestureView.p
            gestureView.j(newScale, imgCenter.centerX(), imgCenter.centerY())
        } else {
            gestureView = activity.m
            currentScale = gestureView.getCurrentScale()
            newScale = ((activity.m.getMaxScale() - activity.m.getMinScale()) / 15000.0f) * distance + currentScale
            imgCenter = gestureView.p
            val x = imgCenter.centerX()
            val y = imgCenter.centerY()

            // Shrinking is skipped entirely when it would go below the minimum scale, rather than
            // being clamped to it.
            if (newScale >= gestureView.getMinScale()) {
                // i receives a ratio relative to the current scale, not an absolute scale. For
                // example, a current scale of 2 and a new scale of 1.5 pass 0.75.
                val scaleBy = newScale / gestureView.getCurrentScale()
                gestureView.i(scaleBy, x, y)
            }
        }
    }

    /**
     * Copies the whole stream into file and returns true only if copying and the first close both
     * finish without IOException. Failure is logged, not thrown.
     */
    override fun g(data: InputStream, file: File, options: i): Boolean {
        val pool = this.target as N.h_2
        // A 64 KiB buffer is taken from the pool in target, and the finally block hands it back on
        // every path.
        val buffer = pool.c(65536, ByteArray::class.java) as ByteArray
        var isSuccess = false
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var n: Int
            // read returns the count filled, which may be less than the buffer size, so only n
            // bytes are written each time.
            while (data.read(buffer).also { n = it } != -1) {
                fos.write(buffer, 0, n)
            }
            fos.close()
            isSuccess = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // This second close also covers the failure path. Its IOException is swallowed so it
            // cannot replace the result.
            if (fos != null) {
                try {
                    fos.close()
                } catch (ignored: IOException) {
                }
            }
            pool.g(buffer)
        }
        return isSuccess
    }

    @Throws(IOException::class)
    override fun h(bs: ByteArray, byteCount: Int): Int {
        var totalRead = 0
        var lastRead = 0
        val inputStream = this.target as InputStream
        while (totalRead < byteCount) {
            lastRead = inputStream.read(bs, totalRead, byteCount - totalRead)
            if (lastRead == -1) {
                break
            }
            totalRead += lastRead
        }
        // A partial read returns the short count. Only an immediate end of stream throws. For
        // example, with byteCount 10 and 4 bytes left, the call returns 4 and the next call
        // throws. A byteCount of 0 returns 0 without reading.
        if (totalRead == 0 && lastRead == -1) {
            throw EndOfFileException()
        }
        return totalRead
    }

    override fun onFailure(call: Call<Any?>, error: Throwable) {
        // Resumes the suspended caller with the network error as an exception.
        val failure = Result.failure<Any?>(error)
        val cont = this.target as Continuation<Any?>
        cont.resumeWith(failure)
    }

    @Throws(IOException::class)
    override fun j(): Short {
        // read yields 0 to 255 or -1, so the Short is never negative.
        val read = (this.target as InputStream).read()
        if (read != -1) {
            return read.toShort()
        }
        throw EndOfFileException()
    }

    fun lookup(descriptor: e5.g_2, key: i5.j): Any? {
        // Target maps each descriptor to an inner map. An unknown descriptor or key yields null.
        val map = (this.target as ConcurrentHashMap<Any, Map<Any, Any?>>).get(descriptor)
        return map?.get(key)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val rawResponse = response.raw()
        val cont = this.target as Continuation<Any?>
        // When the raw response is successful, a null body fails the continuation with
        // KotlinNullPointerException naming the declaring method. Otherwise the continuation fails
        // with HttpException.
        if (rawResponse.isSuccessful) {
            val body = response.body()
            if (body != null) {
                cont.resumeWith(Result.success(body))
            } else {
                val request = call.request()
                // The !! throws if the request carries no Invocation tag.
                val invocation = request.tag(Invocation::class.java)!!
                val ownerClass = invocation.service()
                val methodName = invocation.method().name
                val cause = KotlinNullPointerException("Response from ${ownerClass.name}.${methodName} was null but response body type was declared as non-null")
                cont.resumeWith(Result.failure(cause))
            }
        } else {
            val fail = HttpException(response)
            cont.resumeWith(Result.failure(fail))
        }
    }

    /**
     * Requires target to be a UCropActivity.
     */
    override fun o() {
        (this.target as UCropActivity).m.f()
    }

    override fun construct(): Any? {
        when (kind) {
            // Kind 2 holds an error message instead of a constructor, and every construct call
            // throws it.
            2 -> {
                val message = this.target as String
                throw JsonIOException(message)
            }
            else -> {
                val constructor = this.target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e)
                } catch (e: InvocationTargetException) {
                    // Unwraps the exception thrown inside the constructor, so the cause points at
                    // the real failure rather than the reflection wrapper.
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    fun isLoggable(wanted: Level): Boolean {
        // Target holds the threshold. Enum comparison uses declaration order, so any wanted level
        // declared before the threshold is rejected.
        val actual = this.target as Level
        return actual.compareTo(wanted) <= 0
    }

    fun logIfLoggable(level: Level, msg: String) {
        if (isLoggable(level)) {
            log(level, msg)
        }
    }

    fun onAdClick(adPlatform: AdPlatform, adId: String?, requestId: String?) {
        // Kind 16 routes to the main screen's reward-video reporting. Every other kind assumes a
        // launcher target and reports as a splash ad.
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                mainActivity.adViewModel.reportAdStatus(AdType.REWARD_VIDEO, AdStatus.CLICK, adId, requestId, adPlatform.getValue())
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                launcherActivity.splashAdViewModel.reportAdStatus(AdType.SPLASH, AdStatus.CLICK, adId, requestId, adPlatform.getValue())
            }
        }
    }

    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        if (byteCount < 0) {
            return 0L
        }
        var remaining = byteCount
        while (remaining > 0) {
            val inputStream = this.target as InputStream
            val skipped = inputStream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else {
                if (inputStream.read() == -1) break
                remaining--
            }
        }
        return byteCount - remaining
    }

    fun onAdClose(adPlatform: AdPlatform, adId: String?, requestId: String?) {
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                mainActivity.adViewModel.reportAdStatus(AdType.REWARD_VIDEO, AdStatus.CLOSE, adId, requestId, adPlatform.getValue())
                // Clears the showing flag before requesting the next reward video, so the new load
                // starts from a not-showing state.
                mainActivity.adViewModel.isShowingRewardVideo = false
                mainActivity.adViewModel.loadRewardVideoAd(true)
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                launcherActivity.splashAdViewModel.reportAdStatus(AdType.SPLASH, AdStatus.CLOSE, adId, requestId, adPlatform.getValue())

                // For the two platforms checked here, only the second close opens the next screen;
                // the first just sets the flag. Every other platform opens it at once.
                if (adPlatform != AdPlatform.GDT && adPlatform != AdPlatform.BAIDU) {
                    launcherActivity.openNextScreen()
                } else if (launcherActivity.isSplashClosedOnce) {
                    launcherActivity.openNextScreen()
                } else {
                    launcherActivity.isSplashClosedOnce = true
                }
            }
        }
    }

    fun onAdShow(adPlatform: AdPlatform, adId: String?, requestId: String?) {
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                mainActivity.adViewModel.reportAdStatus(AdType.REWARD_VIDEO, AdStatus.SHOW, adId, requestId, adPlatform.getValue())
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                // The platform is recorded before the show is reported, so later splash callbacks
                // can see which platform displayed.
                launcherActivity.shownAdPlatform = adPlatform
                launcherActivity.splashAdViewModel.reportAdStatus(AdType.SPLASH, AdStatus.SHOW, adId, requestId, adPlatform.getValue())
            }
        }
    }

    fun onAdLoad(adPlatform: AdPlatform, adId: String?, requestId: String?, info: String?, extraInfo: String?) {
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                // The ad type is passed as its value here, whereas the status callbacks pass the
                // enum itself.
                mainActivity.adViewModel.reportAdEvent(adPlatform.getValue(), adId, info, extraInfo, AdType.REWARD_VIDEO.getValue(), requestId)
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                launcherActivity.splashAdViewModel.reportAdEvent(adPlatform.getValue(), adId, info, extraInfo, AdType.SPLASH.getValue(), requestId)
            }
        }
    }

    fun onAdFail(adPlatform: AdPlatform, adId: String?, requestId: String, errorCode: Int?, errorMessage: String?) {
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                mainActivity.adViewModel.reportAdFailure(AdType.REWARD_VIDEO, AdStatus.FAIL, errorCode, errorMessage, adId, requestId, adPlatform.getValue())
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                launcherActivity.splashAdViewModel.reportAdFailure(AdType.SPLASH, AdStatus.FAIL, errorCode, errorMessage, adId, requestId, adPlatform.getValue())
            }
        }
    }

    fun onAdSuccess(adPlatform: AdPlatform, adId: String?, requestId: String?) {
        when (kind) {
            16 -> {
                val mainActivity = this.target as MainActivity
                mainActivity.adViewModel.reportAdStatus(AdType.REWARD_VIDEO, AdStatus.SUCCESS, adId, requestId, adPlatform.getValue())
            }
            else -> {
                val launcherActivity = this.target as LauncherActivity
                launcherActivity.splashAdViewModel.reportAdStatus(AdType.SPLASH, AdStatus.SUCCESS, adId, requestId, adPlatform.getValue())
            }
        }
    }

    /**
     * Divides by 3 so that draws within three standard deviations map into the open interval (-1,
     * 1). Draws outside are discarded and redrawn by recursion, so about 0.27 percent of calls
     * draw more than once.
     */
    fun nextClampedGaussian(): Double {
        val rand = this.target as Random
        val nextGaussian = rand.nextGaussian() / 3
        return if (nextGaussian > -1 && nextGaussian < 1) {
            nextGaussian
        } else {
            nextClampedGaussian()
        }
    }

    /**
     * Returns a value from min to max inclusive.
     */
    fun randomInRange(min: Int, max: Int, isGaussian: Boolean): Int {
        val range = max - min
        var delta: Int
        if (isGaussian) {
            val chosenGauss = Math.abs(nextClampedGaussian())
            // The absolute value lies in [0, 1), so after truncation delta is 0 to range and leans
            // toward min. For example, with min 5, max 9 and a draw of 0.5, 0.5 * 5 = 2.5
            // truncates to 2, giving 7.
            delta = (chosenGauss * (range + 1)).toInt()
        } else {
            // nextInt excludes its bound, so range + 1 makes max reachable. If max is below min,
            // the bound is zero or negative and nextInt throws IllegalArgumentException.
            delta = (this.target as Random).nextInt(range + 1)
        }
        return delta + min
    }

    override fun onBitmap(bitmap: Bitmap?) {
        // A null bitmap is dropped silently. Otherwise the dispatch runs later on the main thread,
        // not inside this callback.
        if (bitmap != null) {
            MainThread.post(DispatchRunnable(this, bitmap, 9, false))
        }
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to reads on other threads.
         */
        @Volatile
        @JvmField
        var instance: DelegatingHolder? = null

        // Messages are discarded.
        @JvmStatic
        fun log(level: Level, msg: String) {
        }
    }
}
