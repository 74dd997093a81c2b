/*
 * Covers Lottie network caching and playback, delivery of task results, Retrofit call callbacks,
 * OkHttp protocol encoding and task running, and Gson constructor helpers, each in its own
 * Robolectric test. The first test serves JSON from a MockWebServer. It loads compositions from a
 * plain response, from a zip addressed by a .lottie URL and from a zip marked by content type,
 * then checks which files land in the cache directory and how a drawable reacts to changes in
 * animator time. The callback tests feed fixed responses to handlers that resume a Continuation or
 * complete a CompletableFuture, and compare the collected outcomes in order. ThrowsWhenConstructed
 * supplies a class whose constructor always fails with message "b".
 */
package app.util

import app.bindings.ActionRunnable
import app.misc.MiscHelper
import app.misc2.DelegatingHolder
import app.playback.app
import com.airbnb.lottie.*
import com.bytedance.adsdk.lottie.gg.fu.*
import java.io.*
import java.lang.reflect.Proxy
import java.util.*
import java.util.concurrent.*
import java.util.logging.*
import java.util.zip.*
import kotlin.coroutines.*
import n0.*
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Protocol.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import retrofit2.*
import tasks.*

class ThrowsWhenConstructed { init { error("b") } }

@RunWith(RobolectricTestRunner::class)
class NetworkAndLottieTest {
    @Test fun networkCacheLoadsCompositionsThatDrawablesPlay() {
        val json = """{"w":2,"h":3,"op":30,"layers":[]}"""
        val cache = LottieNetworkCache(app)
        // A plain file is written where the cache directory belongs. The isDirectory check shows
        // that the cache must replace that path with a directory.
        val cacheDirectory = File(app.cacheDir, "lottie_network_cache").apply { writeText("x") }
        assertEquals(cacheDirectory, cache.cacheDir)
        assertTrue(cacheDirectory.isDirectory)
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(json)) }
        val serverUrl = server.url("/j").toString()
        val connection = MiscHelper.openConnection2(serverUrl)
        val zipBytes = ByteArrayOutputStream()
        ZipOutputStream(zipBytes).use {
            it.putNextEntry(ZipEntry("a.json"))
            it.write(json.toByteArray())
        }
        val zip = zipBytes.toByteArray()
        // All three loads share one handler and cache. The third has no cache key and is expected
        // to leave no cache file, so the directory ends up with two entries.
        fun load(url: String, body: InputStream, contentType: String?, cacheKey: String?) =
            DelegatingHandler(cache, O.i()).loadLottieComposition(app, url, body, contentType, cacheKey).a as Composition
        val compositions = listOf(
            load(serverUrl, connection.bodyByteStream(), connection.contentType(), "k"),
            load("h://a.lottie?v", zip.inputStream(), null, "k"),
            load("z", zip.inputStream(), "application/zip", null),
        )
        // All three sources hold the same JSON, so each width is 2.
        assertEquals(listOf(2, 2, 2), compositions.map { it.width })
        server.shutdown()
        assertEquals(setOf(LottieNetworkCache.buildCacheKey(serverUrl, JSON, false), "lottie_cache_halottiev.zip"), cacheDirectory.list()!!.toSet())
        val drawable = b().apply { setComposition(compositions[0]) }
        val imageView = Shadows.shadowOf(android.widget.ImageView(app).apply { setImageDrawable(drawable) })
        // Clearing the flag first means wasInvalidated reflects only the two time changes below.
        imageView.clearWasInvalidated()
        // Without async updates, setting the animator time updates progress to 15 but does not
        // invalidate the view. With AsyncUpdates.ENABLED, the next time change invalidates the
        // view while the progress read here stays 15.
        drawable.b.currentPlayTime = 500
        assertEquals(15f, drawable.p!!.progress)
        assertFalse(imageView.wasInvalidated())
        drawable.M = AsyncUpdates.ENABLED
        drawable.b.currentPlayTime = 0
        assertEquals(15f, drawable.p!!.progress)
        assertTrue(imageView.wasInvalidated())
        val emptyKeyframes = MiscHelper(0)
        assertEquals(listOf(true, 0f, 1f, false), emptyKeyframes.run { listOf(isEmpty(), m(), j(), e(.5f)) })
    }

    @Test fun resultTasksDeliverValueOrErrorOrLogIt() {
        val delivered = ArrayList<Any?>()
        val error = Exception()
        // Three background tasks; only the first two get listeners, so the third task's error has
        // no listener and is expected to go to the LOTTIE log.
        val tasks = listOf(7, null, null).map { value -> loader.ResultTask { s_2(value, error) } }
        tasks.take(2).forEach { task ->
            task.successListeners.add { delivered += "s$it" }
            task.failureListeners.add { delivered += it }
        }
        // Busy-wait until every background task has a result, so the runnables below have
        // something to deliver.
        while (tasks.any { it.result == null }) Thread.yield()
        // Delivery: 7 reaches the success listener as "s7", the second task's error reaches its
        // failure listener, and the third is only logged.
        tasks.forEach { ActionRunnable(it, 20).run() }
        assertEquals(listOf("s7", error), delivered)
        assertSame(error, org.robolectric.shadows.ShadowLog.getLogsForTag("LOTTIE")[0].throwable)
    }

    @Test fun httpCallbacksPassOnBodyResponseOrError() {
        val resumed = ArrayList<Any?>()
        // Successful values are collected as they are. Failures are collected as their message cut
        // before " was", which shortens Retrofit's null-body error to its "Response from ..."
        // prefix.
        val continuation = Continuation<Any?>(EmptyCoroutineContext) { result -> resumed += result.fold({ it }, { it.message!!.substringBefore(" was") }) }
        // The Invocation tag is what lets the null-body error name a method; String.trim serves as
        // that method.
        val request = Request.Builder().url("http://u").tag(Invocation::class.java, Invocation.of("".javaClass.getMethod("trim"), listOf(1))).build()
        // A dynamic proxy that answers every call with the request, so call.request() returns it.
        val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> request } as Call<Any?>
        fun response(code: Int, body: Any?) = if (code < 300) Response.success(body) else Response.error(code, "".toResponseBody())
        val success = response(200, "b")
        val notFound = response(404, null)
        val httpError = "HTTP 404 Response.error()"
        // All callbacks resume the same continuation, so the resumed list follows call order: body
        // "b", the null-body error, the 404 error, and the IO failure.
        DelegatingHolder(continuation, 0).run {
            onResponse(call, success)
            onResponse(call, response(200, null))
            onResponse(call, notFound)
            onFailure(call, IOException("io"))
        }
        // This handler resumes with the whole Response rather than its body, which is why success
        // itself appears in the expected list.
        DelegatingHandler(continuation, 0).onResponse(call, success)
        LottieNetworkCache(continuation, 0).run {
            onResponse(call, success)
            onResponse(call, notFound)
        }
        assertEquals(listOf("b", "Response from java.lang.String.trim", httpError, "io", success, "b", httpError), resumed)
        val futures = List(3) { CompletableFuture<Any?>() }
        // The two handler calls complete their futures with the body "b" and with the 404 error;
        // the cache-class call completes with the Response object.
        DelegatingHandler(futures[0], 9).onResponse(call, success)
        DelegatingHandler(futures[1], 9).onResponse(call, notFound)
        LottieNetworkCache(futures[2], 8).onResponse(call, success)
        val outcomes = futures.map { future -> future.handle { value, error -> value ?: error.message }.get() }
        assertEquals(listOf("b", httpError, success), outcomes)
        val converter = DelegatingHolder(Converter<ResponseBody, Any?> { null }, 0)
        // A converter that returns null is wrapped so the result is an empty Optional.
        assertEquals(Optional.empty<Any>(), converter.convert("".toResponseBody()))
    }

    @Test fun okHttpEncodesProtocolsAndRunsTasksOnAfterFailure() {
        // ALPN-style encoding: HTTP/1.0 is dropped, and each remaining name is prefixed by its
        // length, 8 for "http/1.1" and 2 for "h2".
        assertEquals("\u0008http/1.1\u0002h2", String(MiscHelper.encodeProtocols(listOf(HTTP_1_0, HTTP_1_1, HTTP_2))))
        assertFalse(MiscHelper.isDalvik())
        val logged = Vector<String>()
        val ran = StringBuffer()
        val (firstStarted, lastRan) = List(2) { CountDownLatch(1) }
        // The logger keeps only the second word of each FINE record, so the counts below tally
        // "starting", "finished" and "failed".
        val runner = TaskRunner(object : Logger("t", null) {
            override fun log(record: LogRecord) { logged.add(record.message.split(" ")[1]) }
        }.apply { level = Level.FINE })
        fun task(name: String, body: () -> Unit) = object : Task(name) {
            override fun runOnce(): Long {
                ran.append(name)
                body()
                return -1
            }
        }
        val queue = runner.newQueue()
        // Task 0 blocks on lastRan until d runs, so b and d are scheduled while it is still
        // running and must queue behind it.
        queue.schedule(task("0") {
            firstStarted.countDown()
            lastRan.await()
        })
        firstStarted.await()
        // b throws and d releases task 0. The runnable below is expected to rethrow b's
        // IOException.
        listOf(task("b") { throw IOException() }, task("d") { lastRan.countDown() }).forEach { queue.schedule(it) }
        assertThrows(IOException::class.java) { ActionRunnable(runner, 24).run() }
        // The runner's pool keeps no core threads and has a 60 s keep-alive. Shutting it down and
        // waiting lets the queued tasks finish before ran is read.
        val executor = runner.executorHolder.target as ThreadPoolExecutor
        assertEquals(0, executor.corePoolSize)
        assertEquals(60L, executor.getKeepAliveTime(TimeUnit.SECONDS))
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals("0bd", ran.toString())
        // Three starts, two finishes (0 and d) and one failure (b).
        assertEquals(listOf(3, 2, 1), listOf("starting", "finished", "failed").map { word -> logged.count { it == word } })
    }

    @Test fun gsonConstructorsCreateOrExplainFailure() {
        // A public no-argument constructor yields an instance. One whose init throws is wrapped in
        // a RuntimeException whose cause carries "b".
        assertTrue(DelegatingHolder(Vector::class.java.getConstructor(), 0).construct() is Vector<*>)
        val constructor = ThrowsWhenConstructed::class.java.getConstructor()
        assertEquals("b", assertThrows(RuntimeException::class.java) { DelegatingHolder(constructor, 0).construct() }.cause!!.message)
        // This handler still yields an instance, so it cannot be running the throwing init.
        assertTrue(DelegatingHandler(ThrowsWhenConstructed::class.java, 1).construct() is ThrowsWhenConstructed)
        // Holders built from a message string throw JsonIOException carrying that string when
        // asked to construct.
        val messageHolders = listOf(DelegatingHolder("m", 2), DelegatingHandler("n", 0))
        assertEquals(listOf("m", "n"), messageHolders.map { assertThrows(com.google.gson.JsonIOException::class.java) { it.construct() }.message })
    }
}
