package app

import android.graphics.*
import android.os.*
import android.view.View
import androidx.navigation.*
import app.batch.*
import app.bindings.*
import app.coroutines.CancellableContinuation
import app.io.walk.*
import app.misc2.DelegatingHolder
import app.model.*
import app.playback.DispatchRunnable
import app.playback.AnimationUpdateListener
import app.playback.VolumeAnimationListener
import app.ui.widgets.ClickHandler
import app.util.*
import com.belvinex.shared.viewmodel.*
import com.google.android.material.internal.*
import com.jetradarmobile.snowfall.*
import g5.*
import java.io.*
import kotlin.coroutines.*
import kotlin.io.FileWalkDirection.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.logger.Level.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

// Issues 15, 16.
@RunWith(RobolectricTestRunner::class)
class InternalsTest {
 private fun act() = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity::class.java).setup().get()
 private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
 @Test fun dispatch() {
  val g = ArrayList<Any?>(); val x = IllegalStateException(); val v = app.coroutines.ResumeValue(1); val w = app.channels.ChannelValue(2)
  val e = EmptyCoroutineContext; val c = Continuation<Any?>(e) { g += it }
  DispatchRunnable(4, v, CancellableContinuation(c)).run(); DispatchRunnable(5, CancellableContinuation(c), w).run()
  DispatchRunnable(6, object : app.continuation.Resumable { override val context = e; override fun resumeWith(r: Result<Any?>) { g += r } }, x).run()
  assertEquals(listOf(Result.success(v), Result.success(w), Result.failure<Any?>(x)), g)
  val out = ArrayList<Runnable>(); var need = true; val ran = ArrayList<Int>(); g.clear()
  val d = app.dispatch.BoundedDispatcher(object : CoroutineDispatcher() {
   override fun isDispatchNeeded(c: CoroutineContext) = need
   override fun dispatch(c: CoroutineContext, b: Runnable) { out += b }
  }, 1)
  val t = Thread.currentThread(); val h = t.uncaughtExceptionHandler; t.setUncaughtExceptionHandler { _, e -> g += e }
  repeat(20) { i -> d.dispatch(e, Runnable { ran += i; if (i == 1) throw x }) }
  out[0].run(); assertEquals(listOf((0..15).toList(), listOf(x), 2), listOf(ran, g, out.size))
  need = false; out[1].run(); t.uncaughtExceptionHandler = h
  assertEquals(listOf((0..19).toList(), 2), listOf(ran, out.size))
 }
 @Test fun flows() {
  val g = ArrayList<Any?>()
  val src = object : W4.c<Any?> { override suspend fun collect(collector: W4.d<Any?>) = collector.run { emit(1); emit(2) } }
  val col = object : W4.d<Any?> { override suspend fun emit(value: Any?) { g += value } }
  runBlocking { LottieNetworkCache(DelegatingHandler(DelegatingHolder(src, 0), 0), 0).collect(col) }; assertEquals(listOf(1, 2), g)
  val a = RuntimeEnvironment.getApplication(); val d = addata.AdDataSource(); val p = preferences.PreferenceStorage(a)
  val s = SplashAdViewModel(a, d, d, d, p); val b = BannerAdViewModel(a, d, d, d, p); g.clear(); g += s.showState.value
  s.show(); b.adState.g(3); assertEquals(listOf(false, true, true, 3), g + listOf(s.showState.value, s.showLive.value, b.adStateReadOnly.value))
 }
 @Test fun descriptors() {
  val t = t0_2; val p = c5.d(String::class).a()
  assertEquals("kotlinx.serialization.Polymorphic<String>", p.d(1).a())
  val n = listOf(Deprecated("x")); val u = B_2(Unit).apply { b = n }.a() as e5.h_2
  assertEquals(listOf("kotlin.Unit", e5.l.h, n), listOf(u.a(), u.f(), u.b))
  assertEquals("kotlin.Triple(first: kotlin.String, second: kotlin.Unit, third: kotlin.String)", u0_2(t, B_2(1), t).a().toString())
  assertEquals("P(a: kotlin.String)", h0_2("P", arrayOf("a"), arrayOf(t.b)).toString())
  assertEquals(u.hashCode(), B_2(2).a().hashCode()); assertNotEquals(u.hashCode(), t.b.hashCode())
  val f = o3.f().apply(com.belvinex.shared.di.JsonConfigurator); assertEquals(listOf(false, false, true, true), listOf(f.a, f.b, f.c, f.d))
  val k = i5.j(); val c = DelegatingHolder(14); (c.target as MutableMap<Any, Any>)[u] = mapOf(k to "v")
  assertEquals(listOf("v", null, null), listOf(c.lookup(u, k), c.lookup(u, i5.j()), c.lookup(p, k)))
 }
 @Test fun adapters() {
  val g = ArrayList<Any?>(); val arr = androidx.collection.LongSparseArray<Any>()
  CallbackFunction(LongSparseArrayConsumer { g += it }, 0)(arr); CallbackFunction({ b: Boolean -> g += b }, 3)(true)
  assertEquals(listOf(arr, true), g); assertEquals(7, CallbackFunction { 7 }(null))
  val f = CallbackFunction({ i: Int, v: Any? -> i == 2 && v == "x" }, 10)
  assertEquals(listOf(true, 8), listOf(f(IndexedValue(2, "x")), CallbackFunction(Q4.j { it * 2 }, 11)(4)))
  val e = CallbackFunction(g, -1); assertEquals(listOf("(this Collection)", "null"), listOf(e(g), e(null)))
  assertSame(g, DeferredProvider(g, 4)()); assertEquals(5, DeferredProvider(arrayListOf(O_2(5)), 8)())
  val a = arrayOf(1, 2); val i = DeferredProvider(a, 13)() as Iterator<*>; a[1] = 3; assertEquals(listOf(1, 3), i.asSequence().toList())
  val l = DelegatingHolder(INFO, 0)
  assertEquals(listOf(false, true, true), listOf(l.isLoggable(DEBUG), l.isLoggable(ERROR), DelegatingHolder(DEBUG, 0).isLoggable(DEBUG)))
 }
 @Test fun cropWheels() {
  val a = act(); val m = a.m; val h = DelegatingHolder(a, 0);
  fun s(e: Float) = assertEquals(e, m.getCurrentScale(), 1e-4f)
  m.setImageDrawable(android.graphics.drawable.ShapeDrawable().apply { intrinsicWidth = 640; intrinsicHeight = 470 })
  h.f(1500f); s(1.45f); assertEquals(-304f, FloatArray(9).also(m.imageMatrix::getValues)[2], .01f)
  h.f(-3000f); h.f(-1000f); s(.55f); h.a(); h.o(); idle(600); s(.55f); h.a(); idle(600); s(1f)
  DelegatingHandler(a, 0).f(1260f); assertEquals(.5f, FloatArray(9).also(m.imageMatrix::getValues)[3], 1e-3f)
 }
 @Test fun snowfall() {
  val r = DelegatingHolder(12)
  repeat(400) { assertTrue(r.randomInRange(5, 9, it % 2 == 0) in 5..9 && Math.abs(r.nextClampedGaussian()) < 1) }
  assertThrows(IllegalArgumentException::class.java) { r.randomInRange(9, 5, false) }
  val a = act(); val v = SnowfallView(a); a.setContentView(v); idle(50)
  val f = Snowflake(r, 9, 0); v.m = arrayOf(f); val s = shadowOf(v); s.clearWasInvalidated()
  ActionRunnable(v, 14).run(); idle(50); val y = f.y; assertTrue(y > 0 && s.wasInvalidated()); s.clearWasInvalidated()
  ActionRunnable(v, 14).run(); idle(50); assertTrue(y == f.y && !s.wasInvalidated())
 }
 @Test fun views() {
  val c = act(); val n = android.animation.ValueAnimator.ofFloat(0f, 8f); val cl = ClippableRoundedCornerLayout(c)
  val dl = androidx.drawerlayout.widget.DrawerLayout(c); val sd = com.google.android.material.shape.MaterialShapeDrawable()
  val v = View(c).apply { layout(0, 0, 100, 100) }; val w = View(c).apply { layout(0, 0, 200, 100) }
  for (l in listOf(AnimationUpdateListener(cl, 3), AnimationUpdateListener(dl, 4), VolumeAnimationListener(1, com.google.android.material.appbar.AppBarLayout(c), sd),
   VolumeAnimationListener(2, ExpandCollapseAnimationHelper(v), Rect(0, 0, 10, 10)))) n.addUpdateListener(l)
  n.setCurrentFraction(.5f); val d = androidx.mediarouter.app.MediaRouteChooserDialog(c).apply { show() }; ClickHandler(d, 17).onClick(v)
  val b = Bundle(); val fm = c.supportFragmentManager; val ct = android.R.id.content
  Navigation.setViewNavController(v, NavController(fm, ct, mapOf(9 to androidx.fragment.app.Fragment::class.java)))
  ClickHandler(object : NavDirections { override val actionId = 9; override val arguments = b }, 18).onClick(v); idle(0)
  val p = com.google.android.material.datepicker.MaterialDatePicker<Any>(); ClickHandler(p, 21).onClick(v)
  val rv = scroll.ScrollableRecyclerView(c).apply { setScrollState(2); layout(0, 0, 1, 1) }
  val sl = slider.Slider(c).apply { setValue(5) }; val ht = measure.HeightTracker(c).apply { layout(0, 0, 1, 300) }
  val rf = state.ReadyFlag(true); val dh = object : drawable.DrawableHolder() { var k = 0; override fun invalidateSelf() { k++ }; override fun draw(c: Canvas) {}; override fun setAlpha(a: Int) {}; override fun setColorFilter(f: ColorFilter?) {}; override fun getOpacity() = 0 }
  for ((t, k) in listOf(anim.PivotAnimator(w) to 5, rv to 10, sl to 15, ht to 16, dh to 18, rf to 22)) ActionRunnable(t, k).run()
  val bp = BatchProcessor(); val l = arrayListOf(BatchItem(w, 10, 0, 4, 0), BatchItem(v, 0, 9, 0, 2)); bp.batches += l
  DispatchRunnable(2, l, bp).run(); DispatchRunnable(3, v, app.pivot.PivotSpec(.25f, .5f)).run()
  assertEquals(listOf(4f, 77 shl 24, 4f, Rect(0, 0, 55, 55), false, b, 1, 0, true, 0, 300, 1, false, 100f, 100f, 25f, 50f, 6f, 7f, 0, 0),
   listOf(cl.cornerRadius, dl.getScrimColor(), sd.elevation, v.clipBounds, d.isShowing, fm.findFragmentById(ct)!!.arguments, p.inputMode, rv.state,
    rv.isLayoutRequested, sl.getValue(), ht.savedHeight, dh.k, rf.ready, w.pivotX, w.pivotY, v.pivotX, v.pivotY, w.translationX, v.translationY, l.size, bp.batches.size))
 }
 @Test fun fileWalk() {
  val r = kotlin.io.path.createTempDirectory().toFile(); File(r, "a").writeText("")
  val d = File(r, "d").apply { mkdir() }; val x = File(d, "x").apply { writeText("") }
  val t = FileTreeWalk(r, TOP_DOWN).toList(); val b = FileTreeWalk(r, BOTTOM_UP).toList()
  assertEquals(listOf(r, 4, t.indexOf(d) + 1), listOf(t[0], t.size, t.indexOf(x)))
  assertEquals(listOf(r, 4, b.indexOf(d) - 1), listOf(b[3], b.size, b.indexOf(x)))
  assertEquals(listOf(x), FileTreeWalk(x, BOTTOM_UP).toList()); assertEquals(0, FileTreeWalk(File(r, "no"), TOP_DOWN).count())
  val w = FileTreeWalk(d, TOP_DOWN); assertEquals(2, w.count()); File(d, "y").writeText(""); assertEquals(3, w.count())
 }
 @Test fun lines() {
  val i = ReadLinesIterator(LinesSequence(BufferedReader(StringReader("a\nb\n"))))
  assertEquals("a", i.next()); assertTrue(i.hasNext() && i.hasNext()); assertEquals("b", i.next())
  assertFalse(i.hasNext()); assertThrows(NoSuchElementException::class.java) { i.next() }
 }
 @Test fun printWriter() {
  val w = StringWriter(); DelegatingHandler(PrintWriter(w), 0).writeLine("x"); assertEquals("x\n", w.toString())
 }
}
