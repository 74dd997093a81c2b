/*
 * Runs one of many deferred jobs picked by the channel number, with msg and target cast to
 * whatever that channel needs. Most channels do one thing and end, such as updating playback
 * state, setting view pivots, resuming a continuation or setting a drawable or bitmap on a view.
 * Channel 7 is a loop that drains a bounded dispatcher's queue and may resubmit itself, which is
 * why msg is mutable. The default channel prepares a frame parser for a decoder, then unparks the
 * waiting thread in a finally block, so the waiter is released even when parsing fails.
 */
package app.playback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.alerts.AlertHolder
import app.batch.BatchItem
import app.batch.BatchProcessor
import app.bytes.ByteBufferReader
import app.channels.ChannelValue
import app.coroutines.CancellableContinuation
import app.coroutines.ExceptionHandling
import app.coroutines.ResumeValue
import app.dimension.Dimensions
import app.dispatch.BoundedDispatcher
import app.executor.ExecutorThreadFactory
import app.firstdraw.FirstDrawListener
import app.imageholder.ImageHolder
import app.imagetask.ImageTask
import app.parsing.FrameParser
import app.pivot.PivotSpec
import app.resource.BitmapConfigState
import app.threads.ThreadChecks
import com.belvinex.music.service.MusicService
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted

class DispatchRunnable(
    @JvmField val channel: Int,
    @JvmField var msg: Any?,
    @JvmField val target: Any?
) : Runnable {
    /**
     * Reorders its arguments into the primary constructor.
     */
    constructor(target: Any?, msg: Any?, channel: Int, flag: Boolean) : this(channel, msg, target)

    override fun run() {
        when (channel) {
            0 -> {
                (msg as MusicService).apply {
                    updatePlaybackState()
                    sendChangeInternal(MusicService.PLAY_STATE_CHANGED)
                }
            }
            1 -> {
                val factory = target as ExecutorThreadFactory
                // With preventNetworkOperations set, this worker thread's StrictMode policy ends
                // the process on any network access made while the task runs.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectNetwork()
                        .penaltyDeath().build())
                }
                try {
                    (msg as Runnable).run()
                } catch (e: Throwable) {
                    // A failing task is only logged, so it does not end the worker thread.
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e)
                    }
                }
            }
            2 -> {
                val batch = msg as ArrayList<*>
                val processor = target as BatchProcessor
                // Items are processed in list order; afterwards the batch is emptied and removed
                // from the processor's batches.
                for (item in batch) {
                    processor.process(item as BatchItem)
                }
                batch.clear()
                processor.batches.remove(batch)
            }
            3 -> {
                val view = msg as View
                val width = view.width
                val height = view.height
                val spec = target as PivotSpec
                // Pivots are resolved against the view's current size, so before layout width and
                // height are 0 and both pivots are resolved against 0.
                view.pivotX = Dimensions.resolvePivot(spec.pivotX, width)
                view.pivotY = Dimensions.resolvePivot(spec.pivotY, height)
            }
            // Channels 4 and 5 resume a continuation with the roles of msg and target swapped;
            // channel 6 resumes with a failure through the intercepted continuation, so it runs on
            // its dispatcher.
            4 -> {
                (target as CancellableContinuation).resume(msg as ResumeValue?)
            }
            5 -> {
                (msg as CancellableContinuation).resume(target as ChannelValue?)
            }
            6 -> {
                (msg as Continuation<Any?>).intercepted().resumeWith(Result.failure(target as Throwable))
            }
            7 -> {
                // Runs queued tasks and hands the worker back to the dispatcher every 16 tasks when needed.
                var count = 0
                while (true) {
                    try {
                        (msg as Runnable).run()
                    } catch (e: Throwable) {
                        // Exceptions go to the coroutine exception handler, so one failing task
                        // does not stop the loop.
                        ExceptionHandling.handle(e, EmptyCoroutineContext)
                    }
                    val dispatcher = target as BoundedDispatcher
                    // A null from nextTask ends the loop; otherwise msg holds the next task, so
                    // this same runnable can be dispatched again later.
                    msg = dispatcher.nextTask() ?: return
                    // count is never reset: after the 16th task every further task checks whether
                    // the delegate needs dispatch, and if so this runnable is handed to it and the
                    // loop returns, letting other work run.
                    if (++count < 16) continue
                    val delegate = dispatcher.delegate
                    if (delegate.isDispatchNeeded(dispatcher)) {
                        delegate.dispatch(dispatcher, this)
                        return
                    }
                }
            }
            8 -> {
                // After the first frame is drawn, hardware bitmaps are allowed, the draw listener
                // is removed and the pending callbacks are cleared.
                val state = BitmapConfigState.getInstance()
                ThreadChecks.assertMainThread()
                state.hardwareAllowed.set(true)
                val listener = target as FirstDrawListener
                listener.state.drawn = true
                val view = listener.view
                view.viewTreeObserver.removeOnDrawListener(msg as FirstDrawListener?)
                listener.state.callbacks.clear()
            }
            9 -> {
                val task = target as ImageTask
                val holder = task.holder as ImageHolder
                // The drawable uses the holder's context resources for its density; a null bitmap
                // still yields a drawable.
                val resources = ImageHolder.contextOf(holder).resources
                val drawable = BitmapDrawable(resources, msg as Bitmap?)
                holder.setDrawable(drawable)
            }
            // Channels 10 to 12 reach their views through static accessors on g_2 with the image's
            // b field; 12 does nothing for a null bitmap, while 10 and 11 pass null through.
            10 -> {
                (com.bytedance.adsdk.ugeno.widget.image.g_2.fu((target as com.bytedance.adsdk.ugeno.widget.image.e_2).b)
                        as com.bytedance.adsdk.ugeno.widget.image.b)
                    .setImageBitmap(msg as Bitmap?)
            }
            11 -> {
                (com.bytedance.adsdk.ugeno.widget.image.g_2.ht((target as com.bytedance.adsdk.ugeno.widget.image.e_2).b)
                        as com.bytedance.adsdk.ugeno.widget.image.b)
                    .setBackground(msg as BitmapDrawable?)
            }
            12 -> {
                (msg as Bitmap?)?.let { bitmap ->
                    val image = target as com.bytedance.adsdk.ugeno.widget.image.e_2
                    val resources = com.bytedance.adsdk.ugeno.widget.image.g_2.r(image.b).resources
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    (com.bytedance.adsdk.ugeno.widget.image.g_2.ms(image.b) as com.bytedance.adsdk.ugeno.widget.image.b)
                        .setBackground(bitmapDrawable)
                }
            }
            13 -> {
                // Adds the holder's alert view to the container passed as msg.
                val alert = (target as AlertHolder).alert
                (msg as ViewGroup).addView(alert)
            }
            14 -> {
                val editText = msg as EditText
                // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT
                // lets the system decline to show the keyboard.
                editText.requestFocus()
                val inputMethodManager =
                    (target as com.afollestad.materialdialogs.a_2).m
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                try {
                    // Parsing runs only while n is null; an existing parser p is reset and reused,
                    // otherwise a new FrameParser reads the decoder's buffer.
                    if ((target as com.bytedance.adsdk.i.i.i.a_2).n == null) {
                        val decoder = target as com.bytedance.adsdk.i.i.i.a_2
                        val source = decoder.p
                        if (source == null) {
                            val buffer = decoder.a.a
                            // Rewinds the buffer, so the new reader starts at the first byte.
                            buffer.position(0)
                            val reader = ByteBufferReader(buffer, 1)
                            val parser = FrameParser()
                            parser.reader = reader
                            decoder.p = parser
                        } else {
                            source.reset()
                        }
                        decoder.e(decoder.j(decoder.p))
                    }
                } catch (e: Exception) {
                    // On any Exception, n is set to w, so later runs skip parsing.
                    e.printStackTrace()
                    (target as com.bytedance.adsdk.i.i.i.a_2).n = com.bytedance.adsdk.i.i.i.a_2.w
                } finally {
                    // The thread passed as msg is unparked whether parsing succeeded, failed or
                    // was skipped; LockSupport ignores a null thread.
                    LockSupport.unpark(msg as Thread?)
                }
            }
        }
    }
}
