/*
 * Robolectric tests for image-loading pieces built on Glide: header readers over streams and
 * buffers, file encoders that borrow pooled buffers, bitmap transcoders, background workers,
 * request-manager start-up, executor logging, the first-draw gate for hardware bitmaps, a
 * main-thread bitmap callback and a few helpers. Where code must run off the main thread the tests
 * submit it to Glide's source executor and wait for it, then call idle to drain the main looper
 * before checking results.
 */
package app.misc

import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.os.*
import android.view.View
import app.bindings.ActionRunnable
import app.executor.ExecutorThreadFactory
import app.firstdraw.FirstDrawListener
import app.imageholder.ImageHolder
import app.misc2.DelegatingHolder
import app.playback.DispatchRunnable
import app.playback.app
import app.playback.idle
import app.resource.BitmapConfigState
import app.util.*
import com.bumptech.glide.*
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.*
import java.nio.ByteBuffer
import java.util.ArrayDeque
import kotlin.io.path.createTempDirectory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import refs.*

/** Image loading internals: header readers, encoders, transcoders and thread plumbing (issue 13). */
@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    // Bitmaps from createBitmap with a config are mutable, so tests can paint pixels into them.
    private fun newBitmap(size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

    @Test fun headerReadersReadSkipAndStopAtEnd() {
        val data = byteArrayOf(0x12, 0x34, -1, 1, 2, 3, 4)
        val buffer = ByteArray(9)
        val streamReader = DelegatingHolder(ByteArrayInputStream(data), 0)
        val bufferReader = DelegatingHandler(ByteBuffer.wrap(data))
        for (reader in listOf<Y.a_2>(streamReader, bufferReader)) {
            // The expected values trace the seven bytes: 0x12 and 0x34 combine into 0x1234, the -1
            // byte reads back as unsigned 255, a negative skip moves nothing, skipping 1 passes
            // the byte 1, and the last three bytes fill the buffer, so its first entry is 2.
            assertEquals(0x1234, reader.b())
            assertEquals(255, reader.j().toInt())
            assertEquals(0L, reader.skip(-3))
            assertEquals(1L, reader.skip(1))
            assertEquals(3, reader.h(buffer, 9))
            assertEquals(2, buffer[0].toInt())
            // At the end a skip returns 0 and a single-byte read throws EndOfFileException.
            assertEquals(0L, reader.skip(9))
            assertThrows(EndOfFileException::class.java) { reader.j() }
        }
        // The readers differ on a bulk read at the end: the stream reader throws, while the buffer
        // reader returns -1.
        assertThrows(EndOfFileException::class.java) { streamReader.h(buffer, 1) }
        assertEquals(-1, bufferReader.h(buffer, 1))
    }

    @Test fun encodersWriteFileAndReturnPooledBuffer() {
        val directory = createTempDirectory().toFile()
        val file = File(directory, "o")
        // 70000 bytes is more than one 65536-byte buffer, so copying the stream needs more than
        // one pass through the buffer.
        val data = ByteArray(70000) { it.toByte() }
        val pool = N.h_2()
        val buffer = ByteArray(65536)
        // The pool is primed with a known array so the test can check it is handed back after each
        // encode, on success and on failure.
        pool.g(buffer)
        val streamEncoder = DelegatingHolder(pool, 0)
        assertTrue(streamEncoder.g(ByteArrayInputStream(data), file, K.i()))
        assertArrayEquals(data, file.readBytes())
        assertSame(buffer, pool.c(65536, ByteArray::class.java))
        pool.g(buffer)
        // Using the directory as the target makes the write fail; the encoder must report false
        // and still return the buffer to the pool.
        assertFalse(streamEncoder.g(ByteArrayInputStream(data), directory, K.i()))
        assertSame(buffer, pool.c(65536, ByteArray::class.java))
        val gifEncoder = MiscHelper(0)
        file.delete()
        // The GIF drawable wraps a buffer whose position is 9, yet the encoder must write all
        // 70000 bytes.
        val gif = T.y_2(GifDrawable(ByteBuffer.wrap(data).position(9) as ByteBuffer), 0)
        assertTrue(gifEncoder.g(gif, file, K.i()))
        assertArrayEquals(data, file.readBytes())
        assertFalse(gifEncoder.g(gif, directory, K.i()))
        // GIF data is encoded with EncodeStrategy.SOURCE.
        assertEquals(EncodeStrategy.SOURCE, gifEncoder.c(K.i()))
    }

    @Test fun transcodersWrapBitmapInDrawableAndPalette() {
        val bitmap = newBitmap(4).apply {
            eraseColor(Color.RED)
            setPixel(0, 0, Color.BLUE)
        }
        val drawableTranscoder = DelegatingHandler(app.resources, 0)
        // The drawable transcoder wraps the same bitmap instance and passes null input through as
        // null.
        assertSame(bitmap, drawableTranscoder.l(T.y_2(bitmap, 0), K.i())!!.get().bitmap)
        assertNull(drawableTranscoder.l(null, K.i()))
        val wrapper = MiscHelper(0).l(T.y_2(bitmap, 0), K.i()).get()
        assertSame(bitmap, wrapper.bitmap)
        // With fifteen red pixels and one blue in the 4 by 4 bitmap, red must be the palette's
        // dominant swatch.
        assertEquals(Color.RED, wrapper.palette!!.dominantSwatch!!.getRgb())
    }

    @Test fun workersLowerPriorityAndDropCollectedReferences() {
        var priority = 0
        // Kind 2 must lower the running thread to background priority before the wrapped task
        // runs.
        ActionRunnable(Runnable { priority = Process.getThreadPriority(0) }, 2).run()
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority)
        val worker = CleanupWorker()
        // Each reference is registered under its key before being enqueued by hand; the kind-3
        // worker must remove both from active, polled for up to 200 waits of 10 ms.
        val references = (1..2).map { key -> CleanupRef(key, Any(), worker.queue).also { worker.active[key] = it } }
        val cleanupThread = Thread(ActionRunnable(worker, 3)).apply {
            isDaemon = true
            start()
        }
        references.forEach { it.enqueue() }
        var waits = 0
        while (worker.active.isNotEmpty() && waits++ < 200) {
            Thread.sleep(10)
        }
        assertTrue(worker.active.isEmpty())
        // Interrupting the daemon worker must end its loop within one second.
        cleanupThread.interrupt()
        cleanupThread.join(1000)
        assertFalse(cleanupThread.isAlive)
    }

    @Test fun requestManagerMadeOffMainThreadStartsOnMainThread() {
        // The manager is created and paused on a background thread; after the main looper runs it
        // must no longer be paused.
        val requestManager = Glide.sourceExecutor.submit<m> { Glide.with(app).also { it.paused = true } }.get()
        idle()
        assertFalse(requestManager.paused)
        requestManager.onDestroy()
    }

    @Test fun executorThreadLogsFailingTask() {
        val failure = IllegalStateException()
        // The thread is run directly, so a task exception that escaped would fail the test; it
        // must instead be logged once under the GlideExecutor tag.
        ExecutorThreadFactory("t", false).newThread { throw failure }.run()
        assertSame(failure, ShadowLog.getLogsForTag("GlideExecutor").single().throwable)
    }

    @Test fun firstDrawAllowsHardwareBitmapsOnMainThreadOnly() {
        val view = View(app)
        val observer = view.viewTreeObserver
        val listener = FirstDrawListener(view)
        observer.addOnDrawListener(listener)
        listener.state.callbacks.add(1)
        BitmapConfigState.hardwareAllowed.set(false)
        // Dispatching kind 8 from a background thread fails and leaves hardware bitmaps
        // disallowed.
        assertTrue(runCatching { Glide.sourceExecutor.submit { DispatchRunnable(8, listener, listener).run() }.get() }.isFailure)
        assertFalse(BitmapConfigState.hardwareAllowed.get())
        // A real draw pass must re-enable hardware bitmaps, mark the state drawn, clear the
        // pending callbacks and remove the listener from the observer.
        observer.dispatchOnDraw()
        idle()
        assertTrue(BitmapConfigState.hardwareAllowed.get())
        assertTrue(listener.state.drawn)
        assertTrue(listener.state.callbacks.isEmpty())
        assertFalse(listener in ReflectionHelpers.getField<List<*>>(observer, "mOnDrawListeners"))
    }

    @Test fun bitmapCallbackShowsBitmapOnMainThread() {
        val callback = DelegatingHolder(app)
        val bitmap = newBitmap(2)
        // A null bitmap posts nothing, so the main looper stays idle.
        callback.onBitmap(null)
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        // A bitmap delivered from a worker thread appears on the image holder only after the main
        // looper runs.
        Glide.sourceExecutor.submit { callback.onBitmap(bitmap) }.get()
        val imageHolder = callback.target as ImageHolder
        assertNull(imageHolder.shown)
        idle()
        assertSame(bitmap, (imageHolder.shown as BitmapDrawable).bitmap)
    }

    @Test fun helpersMakeFreshDigestsSnapshotsAndPools() {
        val helper = MiscHelper(0)
        // Each call must yield a new SHA-256 MessageDigest, never a shared one.
        val digest = helper.d() as O.j
        assertEquals("SHA-256", digest.a.algorithm)
        assertNotSame(digest.a, (helper.d() as O.j).a)
        helper.h()
        helper.i(digest)
        helper.k(object : N.c {}, newBitmap(2))
        val experiments = g_2()
        experiments.a[String::class.java] = 1
        // The snapshot copies the map: a later put is not seen and the copy rejects changes.
        val snapshot = DelegatingHandler(experiments).delegate as MutableMap<Class<*>, Any>
        experiments.a[Int::class.java] = 2
        assertEquals(mapOf(String::class.java to 1), snapshot)
        assertThrows(UnsupportedOperationException::class.java) { snapshot.clear() }
        // A cache built with 5 reports a maximum size of 500.
        assertEquals(500, (LottieNetworkCache(5).delegate as Q.o_2).maxSize())
        val streamPool = LottieNetworkCache(10)
        val pooledStream = I.c().apply {
            b = "".byteInputStream()
            c_3 = IOException()
        }
        // Recycling clears the pooled stream's fields and puts the same object back in the pool's
        // deque.
        streamPool.recycle(pooledStream)
        assertNull(pooledStream.b)
        assertNull(pooledStream.c_3)
        assertSame(pooledStream, (streamPool.delegate as ArrayDeque<*>).poll())
    }
}
