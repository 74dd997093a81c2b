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

// Glide stand-in internals: header readers, encoders, transcoders, executor and lifecycle plumbing (issue 13).
@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test fun readers() {
        val d = byteArrayOf(0x12, 0x34, -1, 1, 2, 3, 4)
        val buf = ByteArray(9)
        val s = DelegatingHolder(ByteArrayInputStream(d), 0)
        val b = DelegatingHandler(ByteBuffer.wrap(d))
        for (r in listOf<Y.a_2>(s, b)) {
            assertEquals(0x1234, r.b()); assertEquals(255, r.j().toInt())
            assertEquals(0L, r.skip(-3)); assertEquals(1L, r.skip(1))
            assertEquals(3, r.h(buf, 9)); assertEquals(2, buf[0].toInt())
            assertEquals(0L, r.skip(9))
            assertThrows(EndOfFileException::class.java) { r.j() }
        }
        assertThrows(EndOfFileException::class.java) { s.h(buf, 1) }
        assertEquals(-1, b.h(buf, 1))
    }

    @Test fun encoders() {
        val dir = createTempDirectory().toFile(); val f = File(dir, "o")
        val data = ByteArray(70000) { it.toByte() }
        val pool = N.h_2(); val buf = ByteArray(65536); pool.g(buf)
        val e = DelegatingHolder(pool, 0)
        assertTrue(e.g(ByteArrayInputStream(data), f, K.i())); assertArrayEquals(data, f.readBytes())
        assertSame(buf, pool.c(65536, ByteArray::class.java)); pool.g(buf)
        assertFalse(e.g(ByteArrayInputStream(data), dir, K.i()))
        assertSame(buf, pool.c(65536, ByteArray::class.java))
        val m = MiscHelper(0); f.delete()
        val gif = T.y_2(GifDrawable(ByteBuffer.wrap(data).position(9) as ByteBuffer), 0)
        assertTrue(m.g(gif, f, K.i())); assertArrayEquals(data, f.readBytes())
        assertFalse(m.g(gif, dir, K.i()))
        assertEquals(EncodeStrategy.SOURCE, m.c(K.i()))
    }

    @Test fun transcoders() {
        val bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED); setPixel(0, 0, Color.BLUE) }
        val t = DelegatingHandler(app.resources, 0)
        assertSame(bm, t.l(T.y_2(bm, 0), K.i())!!.get().bitmap)
        assertNull(t.l(null, K.i()))
        val w = MiscHelper(0).l(T.y_2(bm, 0), K.i()).get()
        assertSame(bm, w.bitmap); assertEquals(Color.RED, w.palette!!.dominantSwatch!!.getRgb())
    }

    @Test fun plumbing() {
        val ml = shadowOf(Looper.getMainLooper())
        var p = 0
        ActionRunnable(Runnable { p = Process.getThreadPriority(0) }, 2).run()
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, p)
        val w = CleanupWorker()
        val refs = (1..2).map { CleanupRef(it, Any(), w.queue).also { r -> w.active[it] = r } }
        Thread(ActionRunnable(w, 3)).apply { isDaemon = true; start() }
        refs.forEach { it.enqueue() }
        var n = 0; while (w.active.isNotEmpty() && n++ < 200) Thread.sleep(10)
        assertTrue(w.active.isEmpty())
        val rm = Glide.sourceExecutor.submit<m> { Glide.with(app).also { it.paused = true } }.get()
        ml.idle(); assertFalse(rm.paused); rm.onDestroy()
        val x = IllegalStateException()
        ExecutorThreadFactory("t", false).newThread { throw x }.run()
        assertSame(x, ShadowLog.getLogsForTag("GlideExecutor").single().throwable)
        val v = View(app); val o = v.viewTreeObserver; val l = FirstDrawListener(v)
        o.addOnDrawListener(l); l.state.callbacks.add(1)
        BitmapConfigState.hardwareAllowed.set(false)
        assertTrue(runCatching { Glide.sourceExecutor.submit { DispatchRunnable(8, l, l).run() }.get() }.isFailure)
        assertFalse(BitmapConfigState.hardwareAllowed.get())
        o.dispatchOnDraw(); ml.idle()
        assertTrue(BitmapConfigState.hardwareAllowed.get() && l.state.drawn && l.state.callbacks.isEmpty())
        assertFalse(l in ReflectionHelpers.getField<List<*>>(o, "mOnDrawListeners"))
        val h = DelegatingHolder(app); val bm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        h.onBitmap(null); assertTrue(ml.isIdle)
        Glide.sourceExecutor.submit { h.onBitmap(bm) }.get()
        val ih = h.target as ImageHolder; assertNull(ih.shown); ml.idle()
        assertSame(bm, (ih.shown as BitmapDrawable).bitmap)
        val mh = MiscHelper(0); val d = mh.d() as O.j
        assertEquals("SHA-256", d.a.algorithm); assertNotSame(d.a, (mh.d() as O.j).a)
        mh.h(); mh.i(d); mh.k(object : N.c {}, bm)
        val g = g_2(); g.a[String::class.java] = 1
        val snap = DelegatingHandler(g).delegate as MutableMap<Class<*>, Any>
        g.a[Int::class.java] = 2
        assertEquals(mapOf(String::class.java to 1), snap)
        assertThrows(UnsupportedOperationException::class.java) { snap.clear() }
        assertEquals(500, (LottieNetworkCache(5).delegate as Q.o_2).maxSize())
        val lc = LottieNetworkCache(10); val it = I.c().apply { b = "".byteInputStream(); c_3 = IOException() }
        lc.recycle(it); assertNull(it.b ?: it.c_3); assertSame(it, (lc.delegate as ArrayDeque<*>).poll())
    }
}
