/*
 * Packs many unrelated deferred actions into one Runnable. The kind fixed at construction picks a
 * branch of run, and that branch casts target to the type it needs. Branches resume postponed
 * fragment enter transitions, adjust views and widgets, report network state, send a crash log,
 * and deliver task results to listeners. Two branches drain work: one hands queued cleanup
 * references to a worker, the other runs queued tasks. target is a var and is read again on every
 * run, so replacing it changes what the next run acts on.
 */
package app.bindings

import anim.PivotAnimator
import scroll.ScrollableRecyclerView
import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.color.view.PreviewFrameView
import com.bumptech.glide.m
import com.bytedance.adsdk.lottie.b
import com.jetradarmobile.snowfall.SnowfallView
import com.belvinex.music.fragments.albums.AlbumDetailsFragment
import com.belvinex.music.fragments.artists.AbsArtistDetailsFragment
import com.belvinex.music.fragments.base.AbsRecyclerViewFragment
import com.belvinex.music.fragments.genres.GenreDetailsFragment
import com.belvinex.music.fragments.home.HomeFragment
import com.belvinex.music.fragments.other.DetailListFragment
import com.belvinex.music.fragments.other.UserInfoFragment
import com.belvinex.music.fragments.playlists.PlaylistDetailsFragment
import com.belvinex.music.fragments.search.SearchFragment
import com.belvinex.music.lyrics.LrcView
import slider.Slider
import measure.HeightTracker
import drawable.DrawableHolder
import runtime.AppHolder
import report.ErrorReporter
import core.NetworkStateChecker
import core.Platform
import callback.FrameCallback
import loader.ResultTask
import logging.LottieLog
import state.ReadyFlag
import refs.CleanupWorker
import refs.CleanupRef
import tasks.TaskRunner
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import org.json.JSONException
import org.json.JSONObject

/**
 * A target of the wrong type for its kind is not caught when the object is built; it throws
 * ClassCastException only when run reaches the cast.
 */
class ActionRunnable(
    var target: Any?,
    val kind: Int,
) : Runnable {

    /**
     * This no-argument form runs the kind 12 network check with a null target. The context is then
     * null, getSystemService is never called, and setOnline(false) is reported.
     */
    constructor() : this(null, 12)

    constructor(view: View, fragment: Fragment, kind: Int) : this(fragment, kind)

    override fun run() {
        when (kind) {
            // Kinds 0, 1, 4, 6, 7, 8, 9, 21 and 23 each do the same thing: they resume a postponed
            // enter transition on their own fragment type.
            0 -> (target as AlbumDetailsFragment).startPostponedEnterTransition()
            1 -> (target as AbsArtistDetailsFragment).startPostponedEnterTransition()
            2 -> {
                // The priority is set on the calling thread and stays after the wrapped Runnable
                // returns, so anything that thread runs later also runs at background priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                (target as Runnable).run()
            }
            3 -> {
                // Cleanup reference queue loop
                val worker = target as CleanupWorker
                // Runs until the thread is interrupted: each completed pass hands one enqueued
                // reference to cleanup.
                while (true) {
                    try {
                        while (true) {
                            // Only InterruptedException is caught. An exception thrown by cleanup,
                            // or by the CleanupRef cast, leaves run and ends the loop.
                            worker.cleanup(worker.queue.remove() as CleanupRef)
                        }
                    } catch (e: InterruptedException) {
                        // Restores the interrupt status that the thrown InterruptedException
                        // cleared, then the thread ends.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            4 -> (target as AbsRecyclerViewFragment<*, *>).startPostponedEnterTransition()
            5 -> {
                // Pivot at the bottom centre of the view
                val animator = target as PivotAnimator
                // Example: a view 200 by 80 pixels gets its pivot at (100, 80). Before layout both
                // sizes are 0, so the pivot becomes (0, 0).
                animator.view.pivotX = animator.view.width / 2f
                animator.view.pivotY = animator.view.height.toFloat()
            }
            6 -> (target as GenreDetailsFragment).startPostponedEnterTransition()
            7 -> (target as HomeFragment).startPostponedEnterTransition()
            8 -> (target as DetailListFragment).startPostponedEnterTransition()
            9 -> (target as UserInfoFragment).startPostponedEnterTransition()
            10 -> {
                // Reset the scroll state
                val recyclerView = target as ScrollableRecyclerView
                recyclerView.setScrollState(0)
                recyclerView.refresh()
            }
            11 -> {
                val requestManager = target as m
                requestManager.c.o(requestManager)
            }
            12 -> {
                // Check network availability
                val context = target as Context?
                try {
                    val checker = NetworkStateChecker()
                    checker.context = context
                    // Any exception while querying connectivity counts as offline. A missing
                    // service or no active network also gives false, because the result is
                    // compared with true.
                    val isAvailable = try {
                        val connectivityManager =
                            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        connectivityManager != null && connectivityManager.activeNetworkInfo?.isAvailable == true
                    } catch (e: Exception) {
                        false
                    }
                    checker.setOnline(isAvailable)
                } catch (e: Throwable) {
                    // Failures are ignored
                } finally {
                    // This runs in finally, so the reporter is flushed whether the check
                    // succeeded, threw, or had a null context.
                    ErrorReporter.of(Platform.instance()).flush()
                }
            }
            13 -> {
                // Upload crash log
                val logJson = target as JSONObject
                AppHolder.uploader.flush()
                try {
                    // If tagging fails, the exception is only printed and the log is still sent,
                    // just without upload_scene.
                    logJson.put("upload_scene", "direct")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The JSON is serialized after tagging, so the string passed to d.v together with
                // CRASH_URL and true carries upload_scene set to direct.
                com.bumptech.glide.d.v(CRASH_URL, logJson.toString(), true)
            }
            14 -> {
                // Animate snowfall flakes
                val view = target as SnowfallView
                var hasVisible = false
                // Invisible flakes are skipped without an update. If view.m is null or holds no
                // visible flake, hasVisible stays false and no redraw is requested from here.
                view.m?.forEach { flake ->
                    if (flake.isVisible) {
                        flake.update()
                        hasVisible = true
                    }
                }
                if (hasVisible) {
                    view.postInvalidateOnAnimation()
                }
            }
            15 -> (target as Slider).setValue(0)
            16 -> {
                val tracker = target as HeightTracker
                // Takes a snapshot of the current height. Later changes to height do not reach
                // savedHeight until this runs again.
                tracker.savedHeight = tracker.height
            }
            17 -> {
                // Move cursor to end of hex edit text
                val previewFrame = target as PreviewFrameView
                // Example: with hex text of length 6, the selection goes to index 6, which is
                // after the last character.
                previewFrame.hexValueView.setSelection(previewFrame.hexValueView.textLength)
            }
            18 -> (target as DrawableHolder).invalidateSelf()
            19 -> {
                // Countdown timer tick
                val composition = target as b
                Log.i("TMe", "--==--- timer callback, timer: ${b.zh(composition)}, ${b.vv(composition)}")
                if (b.zh(composition) > b.vv(composition)) {
                    b.ts(composition)
                    b.c(composition).M = "${b.zh(composition)}"
                    composition.invalidate()
                    b.o(composition)
                } else {
                    // Playback runs only when neither b.sc nor b.s is negative. In that case the
                    // composition is set to frame b.sc and given a FrameCallback of kind 3 built
                    // on this runnable.
                    if (b.sc(composition) < 0 || b.s(composition) < 0) {
                        Log.i("TMe", "--==--- timer end, frame invalid: ${b.sc(composition)},${b.s(composition)}")
                    } else {
                        Log.i("TMe", "--==--- timer end, play anim, startframe: ${b.sc(composition)}")
                        composition.i()
                        composition.setFrame(b.sc(composition))
                        composition.i(FrameCallback(this, 3))
                    }
                    // The final call runs only when b.r is non-null and at least one of b.f and
                    // b.fk has content. TextUtils.isEmpty treats a null b.f as empty.
                    if ((!TextUtils.isEmpty(b.f(composition)) ||
                            (b.fk(composition) != null && b.fk(composition).length() > 0)) &&
                        b.r(composition) != null) {
                        b.r(composition).i(b.f(composition), b.fk(composition))
                    }
                }
            }
            20 -> {
                // Deliver the task result to its listeners
                val lottieTask = target as ResultTask
                val result = lottieTask.result
                // A null result delivers nothing. A non-null value goes to the success listeners;
                // otherwise the exception, which may itself be null, goes to the failure
                // listeners.
                if (result != null) {
                    val value = result.value
                    if (value != null) {
                        synchronized(lottieTask) {
                            // The loop iterates over a copy taken under the task's lock, so a
                            // listener that adds or removes listeners does not disturb it. The
                            // callbacks still run while that lock is held.
                            for (listener in ArrayList(lottieTask.successListeners)) {
                                listener.onResult(value)
                            }
                        }
                    } else {
                        val exception = result.exception
                        synchronized(lottieTask) {
                            val listeners = ArrayList(lottieTask.failureListeners)
                            // With no failure listener registered, the error is logged as a
                            // warning so it is not lost silently.
                            if (listeners.isEmpty()) {
                                LottieLog.warning("Lottie encountered an error but no failure listener was added:", exception)
                            } else {
                                for (listener in listeners) {
                                    listener.onResult(exception)
                                }
                            }
                        }
                    }
                }
            }
            21 -> (target as PlaylistDetailsFragment).startPostponedEnterTransition()
            22 -> (target as ReadyFlag).ready = false
            23 -> (target as SearchFragment).startPostponedEnterTransition()
            24 -> {
                // Run queued tasks until none is left
                while (true) {
                    val taskRunner = target as TaskRunner
                    // The next task is taken under the runner's lock. When none is left the loop
                    // ends and run returns.
                    val task = synchronized(taskRunner) {
                        taskRunner.nextTask()
                    } ?: break

                    val logger = taskRunner.logger
                    val queue = task.queue!!
                    // Start time is read only when FINE logging is on. Otherwise startNanos stays
                    // -1 and is never used.
                    val fineLoggingEnabled = logger.isLoggable(Level.FINE)
                    val startNanos: Long

                    if (fineLoggingEnabled) {
                        startNanos = System.nanoTime()
                        Platform.log(logger, task, queue, "starting")
                    } else {
                        startNanos = -1L
                    }

                    try {
                        TaskRunner.runTask(taskRunner, task)
                    } catch (e: Throwable) {
                        try {
                            // Before the throwable escapes, this same runnable is handed to the
                            // executor again, so tasks still queued keep running on another
                            // thread. The finally block then logs the failed run with its
                            // duration.
                            synchronized(taskRunner) {
                                (taskRunner.executorHolder.target as ThreadPoolExecutor).execute(this)
                            }
                            throw e
                        } finally {
                            if (fineLoggingEnabled) {
                                Platform.log(logger, task, queue, "failed a run in " + Platform.formatDuration(System.nanoTime() - startNanos))
                            }
                        }
                    }

                    if (fineLoggingEnabled) {
                        Platform.log(logger, task, queue, "finished run in " + Platform.formatDuration(System.nanoTime() - startNanos))
                    }
                }
            }
            else -> {
                // Every kind not listed above lands here, including negative values and values
                // above 24, and target is cast to LrcView.
                val lrcView = target as LrcView
                // pending is cleared before scrolling, so a repeat run does nothing until pending
                // is set again. While the view is not ready nothing happens, and pending stays
                // set.
                if (lrcView.isReady() && lrcView.pending) {
                    lrcView.pending = false
                    lrcView.scrollTo(lrcView.scrollOffset, lrcView.lyrics)
                }
            }
        }
    }

    companion object {
        /**
         * This is the endpoint that kind 13 passes to d.v with the crash log.
         */
        private const val CRASH_URL = "https://apmplus.volces.com/apm/collect/crash"
    }
}
