/*
 * Robolectric tests that drive small internal classes directly: continuation dispatch, a bounded
 * dispatcher, flow forwarding, serialization descriptors, callbacks and providers, uCrop wheel
 * listeners, snowfall frames, animator listeners, click handlers, file walks and line readers.
 * Most wrapper classes take an integer kind that selects the behaviour under test, so one class
 * such as DelegatingHolder or ActionRunnable appears with several kinds. Views and activities are
 * real Robolectric objects, and idle advances the main looper so that posted work and animations
 * run before the assertions.
 */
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
import app.playback.idle
import app.ui.widgets.ClickHandler
import app.util.*
import com.google.android.material.internal.*
import com.jetradarmobile.snowfall.*
import g5.*
import java.io.*
import kotlin.coroutines.*
import kotlin.io.FileWalkDirection.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.logger.Level.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InternalsTest {
    /**
     * Builds a UCropActivity through setup so its views exist before the wheel and fragment tests
     * use them.
     */
    private fun hostActivity() = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity::class.java).setup().get()

    @Test
    fun coroutineHandlersResumeRunQueuedTasksAndForwardFlows() {
        val results = ArrayList<Any?>()
        val failure = IllegalStateException("a failing task")
        // The resumed values are plain objects, so the results list shows exactly which argument
        // each runnable passed on.
        val resumeValue = app.coroutines.ResumeValue(1)
        val channelValue = app.channels.ChannelValue(2)
        val resumable = Continuation<Any?>(EmptyCoroutineContext) { result -> results += result }
        // Kinds 4 and 5 resume the wrapped continuation with the other argument, whichever
        // position it takes; kind 6 resumes it with a failure.
        DispatchRunnable(4, resumeValue, CancellableContinuation(resumable)).run()
        DispatchRunnable(5, CancellableContinuation(resumable), channelValue).run()
        DispatchRunnable(6, resumable, failure).run()
        // Every resume calls the collecting continuation synchronously, so results arrive in run
        // order.
        assertEquals(listOf(Result.success(resumeValue), Result.success(channelValue), Result.failure<Any?>(failure)), results)

        val dispatched = ArrayList<Runnable>()
        var dispatchNeeded = true
        val ranTasks = ArrayList<Int>()
        // The backing dispatcher only records blocks, so the test decides when each queued pass
        // runs; the parallelism limit is 1.
        val dispatcher = app.dispatch.BoundedDispatcher(object : CoroutineDispatcher() {
            override fun isDispatchNeeded(context: CoroutineContext) = dispatchNeeded
            override fun dispatch(context: CoroutineContext, block: Runnable) { dispatched += block }
        }, 1)
        val uncaught = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val previousHandler = thread.uncaughtExceptionHandler
        // A throwing task is reported to the thread's uncaught handler, so that handler is swapped
        // for a collector and restored after the last pass.
        thread.setUncaughtExceptionHandler { _, error -> uncaught += error }
        repeat(20) { taskIndex ->
            dispatcher.dispatch(EmptyCoroutineContext, Runnable {
                ranTasks += taskIndex
                if (taskIndex == 1) throw failure
            })
        }
        // One pass of the recorded worker runs 16 tasks, 0..15, keeps going past the task that
        // throws, then re-dispatches itself once for the other four, so a second block is
        // recorded.
        dispatched[0].run()
        assertEquals((0..15).toList(), ranTasks)
        assertEquals(listOf(failure), uncaught)
        assertEquals(2, dispatched.size)
        // With dispatchNeeded false the second pass runs tasks 16..19 without dispatching again,
        // so the count of recorded blocks stays at 2.
        dispatchNeeded = false
        dispatched[1].run()
        thread.uncaughtExceptionHandler = previousHandler
        assertEquals((0..19).toList(), ranTasks)
        assertEquals(2, dispatched.size)

        results.clear()
        val source = flowOf(1, 2)
        val collector = FlowCollector<Any?> { results += it }
        // The flow sits under three kind-0 wrappers, and collecting the outermost must still emit
        // 1 then 2 unchanged.
        runBlocking { LottieNetworkCache(DelegatingHandler(DelegatingHolder(source, 0), 0), 0).collect(collector) }
        assertEquals(listOf(1, 2), results)
    }

    @Test
    fun callbackAndProviderKindsDescriptorCacheLoggerAndRandomRange() {
        val polymorphic = c5.d(String::class).a()
        assertEquals("kotlinx.serialization.Polymorphic<String>", polymorphic.d(1).a())
        val annotations = listOf(Deprecated("x"))
        // Annotations assigned before building must come back on the built descriptor.
        val unitDescriptor = B_2(Unit).apply { b = annotations }.a() as e5.h_2
        assertEquals(e5.l.h, unitDescriptor.f())
        assertEquals(annotations, unitDescriptor.b)
        val triple = u0_2(t0_2, B_2(1), t0_2).a()
        // The triple's text lists each component with its serial name, so the Unit descriptor in
        // the middle shows as kotlin.Unit.
        assertEquals("kotlin.Triple(first: kotlin.String, second: kotlin.Unit, third: kotlin.String)", triple.toString())
        assertEquals("P(a: kotlin.String)", h0_2("P", arrayOf("a"), arrayOf(t0_2.b)).toString())
        // A builder made from 2 must produce a descriptor that hashes equal to the Unit one.
        assertEquals(unitDescriptor.hashCode(), B_2(2).a().hashCode())
        val json = o3.f().apply(com.belvinex.shared.di.JsonConfigurator)
        // The configurator must leave the first two flags false and set the last two.
        assertEquals(listOf(false, false, true, true), listOf(json.a, json.b, json.c, json.d))
        val schemaKey = i5.j()
        // Kind 14 holds a map keyed first by descriptor and then by schema key; lookup returns the
        // stored value, and null for a descriptor that was never added.
        val descriptorCache = DelegatingHolder(14)
        (descriptorCache.target as MutableMap<Any, Any>)[unitDescriptor] = mapOf(schemaKey to "v")
        assertEquals("v", descriptorCache.lookup(unitDescriptor, schemaKey))
        assertNull(descriptorCache.lookup(polymorphic, schemaKey))

        val received = ArrayList<Any?>()
        val sparseArray = androidx.collection.LongSparseArray<Any>()
        // CallbackFunction kinds pick the adapter: kind 0 forwards a LongSparseArray, kind 3 a
        // Boolean, kind 10 splits an IndexedValue into index and value, kind 11 applies the
        // wrapped function (4 doubled gives 8), and the one-argument form ignores its input and
        // returns the lambda's result.
        CallbackFunction(LongSparseArrayConsumer { received += it }, 0)(sparseArray)
        CallbackFunction({ flag: Boolean -> received += flag }, 3)(true)
        assertEquals(listOf(sparseArray, true), received)
        assertEquals(7, CallbackFunction { 7 }(null))
        assertEquals(true, CallbackFunction({ index: Int, value: Any? -> index == 2 && value == "x" }, 10)(IndexedValue(2, "x")))
        assertEquals(8, CallbackFunction(Q4.j { it * 2 }, 11)(4))
        // Kind -1 renders a value as text, printing "(this Collection)" when the value is the
        // wrapped collection itself and "null" for null.
        val toText = CallbackFunction(received, -1)
        assertEquals("(this Collection)", toText(received))
        assertEquals("null", toText(null))
        // DeferredProvider kind 4 returns its target unchanged, and kind 8 yields 5 from the list
        // holding O_2(5).
        assertSame(received, DeferredProvider(received, 4)())
        assertEquals(5, DeferredProvider(arrayListOf(O_2(5)), 8)())
        val numbers = arrayOf(1, 2)
        // Kind 13 iterates the live array rather than a copy, so the 3 written after the iterator
        // was created is the second value seen.
        val iterator = DeferredProvider(numbers, 13)() as Iterator<*>
        numbers[1] = 3
        assertEquals(listOf(1, 3), iterator.asSequence().toList())
        // A logger set to INFO accepts ERROR but rejects the lower DEBUG level.
        val infoLogger = DelegatingHolder(INFO, 0)
        assertFalse(infoLogger.isLoggable(DEBUG))
        assertTrue(infoLogger.isLoggable(ERROR))
        val random = DelegatingHolder(12)
        // Four hundred draws alternate the boolean flag, and every result must fall in the closed
        // range 5..9; a reversed range is rejected with IllegalArgumentException.
        repeat(400) { assertTrue(random.randomInRange(5, 9, it % 2 == 0) in 5..9) }
        assertThrows(IllegalArgumentException::class.java) { random.randomInRange(9, 5, false) }
    }

    @Test
    fun cropWheelsZoomAndRotateTheImage() {
        val activity = hostActivity()
        val imageView = activity.m
        val zoomWheel = DelegatingHolder(activity, 0)
        fun assertScale(expected: Float) = assertEquals(expected, imageView.getCurrentScale(), 1e-4f)
        // A 640 by 470 drawable gives the crop view a real image, so scaling and translation have
        // bounds to work against.
        imageView.setImageDrawable(android.graphics.drawable.GradientDrawable().apply { setSize(640, 470) })
        // A wheel scroll of 1500 raises the scale from 1 to 1.45 and moves the horizontal
        // translation, matrix value 2, to -304.
        zoomWheel.f(1500f)
        assertScale(1.45f)
        assertEquals(-304f, FloatArray(9).also(imageView.imageMatrix::getValues)[2], .01f)
        // Further scrolls totalling -4000 leave the scale at 0.55 rather than lower.
        zoomWheel.f(-3000f)
        zoomWheel.f(-1000f)
        assertScale(.55f)
        // After the first pair of calls the scale stays at 0.55 through 600 ms of idling; after a
        // second call to a it has returned to 1.
        zoomWheel.a()
        zoomWheel.o()
        idle(600)
        assertScale(.55f)
        zoomWheel.a()
        idle(600)
        assertScale(1f)
        // Matrix value 3 is the skew-Y entry, the sine term when the scale is 1, so a rotate-wheel
        // scroll of 1260 must turn the image by an angle whose sine is 0.5.
        DelegatingHandler(activity, 0).f(1260f)
        assertEquals(.5f, FloatArray(9).also(imageView.imageMatrix::getValues)[3], 1e-3f)
        // The fragment is added to the activity so that its listener has a host to finish.
        val cropFragment = com.yalantis.ucrop.UCropFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, cropFragment).commitNow()
        val cropListener = DelegatingHandler(cropFragment, 0)
        cropListener.e()
        val failure = IOException()
        // Reporting an IOException through the fragment's listener must finish the host with
        // result code 96 and the same exception under the uCrop error extra.
        cropListener.g(failure)
        assertEquals(96, shadowOf(activity).resultCode)
        assertSame(failure, shadowOf(activity).resultIntent.getSerializableExtra("com.yalantis.ucrop.Error"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun snowfallFramesAnimatorListenersClickHandlersAndRunnables() {
        val activity = hostActivity()
        val snowfall = SnowfallView(activity)
        activity.setContentView(snowfall)
        // Idling lets the view attach and lay out before a single flake replaces its flake array.
        idle(50)
        val flake = Snowflake(DelegatingHolder(12), 9, 0)
        snowfall.m = arrayOf(flake)
        val shadowSnowfall = shadowOf(snowfall).apply { clearWasInvalidated() }
        // The first frame must move the flake down and invalidate the view.
        ActionRunnable(snowfall, 14).run()
        idle(50)
        val movedY = flake.y
        assertTrue(movedY > 0)
        assertTrue(shadowSnowfall.wasInvalidated())
        shadowSnowfall.clearWasInvalidated()
        // A second run leaves the flake where it was and does not invalidate the view.
        ActionRunnable(snowfall, 14).run()
        idle(50)
        assertEquals(movedY, flake.y)
        assertFalse(shadowSnowfall.wasInvalidated())

        val animator = android.animation.ValueAnimator.ofFloat(0f, 8f)
        val cornerLayout = ClippableRoundedCornerLayout(activity)
        val drawer = androidx.drawerlayout.widget.DrawerLayout(activity)
        val shapeDrawable = com.google.android.material.shape.MaterialShapeDrawable()
        val squareView = View(activity).apply { layout(0, 0, 100, 100) }
        val wideView = View(activity).apply { layout(0, 0, 200, 100) }
        listOf(
            AnimationUpdateListener(cornerLayout, 3),
            AnimationUpdateListener(drawer, 4),
            VolumeAnimationListener(1, com.google.android.material.appbar.AppBarLayout(activity), shapeDrawable),
            VolumeAnimationListener(2, ExpandCollapseAnimationHelper(squareView), Rect(0, 0, 10, 10)),
        ).forEach(animator::addUpdateListener)
        // At fraction 0.5 of 0..8 the animated value is 4: the corner radius and shape elevation
        // become 4, the drawer scrim gets alpha 77, and the square view's clip grows halfway from
        // 10 to its 100 px size, giving 55 by 55.
        animator.setCurrentFraction(.5f)
        assertEquals(4f, cornerLayout.cornerRadius)
        assertEquals(77 shl 24, drawer.getScrimColor())
        assertEquals(4f, shapeDrawable.elevation)
        assertEquals(Rect(0, 0, 55, 55), squareView.clipBounds)

        val dialog = androidx.mediarouter.app.MediaRouteChooserDialog(activity).apply { show() }
        // Click kind 17 must dismiss the dialog.
        ClickHandler(dialog, 17).onClick(squareView)
        assertFalse(dialog.isShowing)
        val navigationArguments = Bundle()
        val fragmentManager = activity.supportFragmentManager
        val destinations = mapOf(9 to androidx.fragment.app.Fragment::class.java)
        // The view gets a NavController whose action 9 shows a plain Fragment, so click kind 18
        // with these directions must pass the same arguments Bundle on to the new fragment.
        Navigation.setViewNavController(squareView, NavController(fragmentManager, android.R.id.content, destinations))
        ClickHandler(object : NavDirections {
            override val actionId = 9
            override val arguments = navigationArguments
        }, 18).onClick(squareView)
        idle()
        assertEquals(navigationArguments, fragmentManager.findFragmentById(android.R.id.content)!!.arguments)
        val datePicker = com.google.android.material.datepicker.MaterialDatePicker<Any>()
        // Click kind 21 must switch the date picker to input mode 1.
        ClickHandler(datePicker, 21).onClick(squareView)
        assertEquals(1, datePicker.inputMode)

        val recyclerView = scroll.ScrollableRecyclerView(activity).apply {
            // Scroll state 2 is set before the runnable so the reset to 0 can be seen.
            setScrollState(2)
            layout(0, 0, 1, 1)
        }
        val volumeSlider = slider.Slider(activity).apply { setValue(5) }
        val heightTracker = measure.HeightTracker(activity).apply { layout(0, 0, 1, 300) }
        val readyFlag = state.ReadyFlag(true)
        val drawableHolder = object : drawable.DrawableHolder() {
            var invalidations = 0
            override fun invalidateSelf() { invalidations++ }
            override fun draw(canvas: Canvas) {}
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            override fun getOpacity() = 0
        }
        // Each target is paired with the ActionRunnable kind that acts on it, and each runs once.
        for ((target, kind) in listOf(anim.PivotAnimator(wideView) to 5, recyclerView to 10, volumeSlider to 15, heightTracker to 16, drawableHolder to 18, readyFlag to 22)) {
            ActionRunnable(target, kind).run()
        }
        // The wide view's pivot ends at 100, 100; the recycler's scroll state resets from 2 to 0
        // and a layout is requested; the slider drops from 5 to 0; the tracker records its 300 px
        // height; the drawable invalidates once and the ready flag clears.
        assertEquals(listOf(100f, 100f), listOf(wideView.pivotX, wideView.pivotY))
        assertEquals(0, recyclerView.state)
        assertTrue(recyclerView.isLayoutRequested)
        assertEquals(0, volumeSlider.getValue())
        assertEquals(300, heightTracker.savedHeight)
        assertEquals(1, drawableHolder.invalidations)
        assertFalse(readyFlag.ready)

        val processor = BatchProcessor()
        val batch = arrayListOf(BatchItem(wideView, 10, 0, 4, 0))
        processor.batches += batch
        // Kind 2 applies the one-item batch to the wide view and then empties both the batch and
        // the processor's list of batches.
        DispatchRunnable(2, batch, processor).run()
        // Kind 3 sets pivots as fractions of the view's size, so 0.25 and 0.5 of 100 give 25 and
        // 50.
        DispatchRunnable(3, squareView, app.pivot.PivotSpec(.25f, .5f)).run()
        assertEquals(6f, wideView.translationX)
        assertEquals(0, batch.size)
        assertEquals(0, processor.batches.size)
        assertEquals(listOf(25f, 50f), listOf(squareView.pivotX, squareView.pivotY))
    }

    @Test
    fun fileTreeWalkReadLinesAndWriteLine() {
        val root = kotlin.io.path.createTempDirectory().toFile()
        // The tree is the root, file a, directory d and d/x: four entries in all.
        File(root, "a").writeText("")
        val directory = File(root, "d").apply { mkdir() }
        val nested = File(directory, "x").apply { writeText("") }
        // Top-down puts the root first and x right after d; bottom-up puts the root last and x
        // right before d.
        val topDown = FileTreeWalk(root, TOP_DOWN).toList()
        val bottomUp = FileTreeWalk(root, BOTTOM_UP).toList()
        assertEquals(root, topDown[0])
        assertEquals(4, topDown.size)
        assertEquals(topDown.indexOf(directory) + 1, topDown.indexOf(nested))
        assertEquals(root, bottomUp[3])
        assertEquals(4, bottomUp.size)
        assertEquals(bottomUp.indexOf(directory) - 1, bottomUp.indexOf(nested))
        // Walking a plain file yields only that file, and a missing root yields nothing.
        assertEquals(listOf(nested), FileTreeWalk(nested, BOTTOM_UP).toList())
        assertEquals(0, FileTreeWalk(File(root, "no"), TOP_DOWN).count())

        val lines = ReadLinesIterator(LinesSequence(BufferedReader(StringReader("a\nb\n"))))
        assertEquals("a", lines.next())
        // Calling hasNext twice must not consume a line, so next still returns "b".
        assertTrue(lines.hasNext())
        assertTrue(lines.hasNext())
        assertEquals("b", lines.next())
        assertFalse(lines.hasNext())
        // Calling next past the last line throws NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { lines.next() }
        val output = StringWriter()
        // writeLine must emit the text followed by a single newline.
        DelegatingHandler(PrintWriter(output), 0).writeLine("x")
        assertEquals("x\n", output.toString())
    }
}
