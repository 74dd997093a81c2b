// Stand-in for kotlinx.coroutines' LimitedDispatcher: at most `parallelism` DispatchRunnable 7 workers on the delegate.
package app.dispatch

import app.playback.DispatchRunnable
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A parallelism below one is accepted here, so dispatched tasks stay queued and never run;
 * kotlinx.coroutines rejects such a level.
 */
class BoundedDispatcher(@JvmField val delegate: CoroutineDispatcher, private val parallelism: Int) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        val first = synchronized(queue) {
            if (workers >= parallelism) return
            queue.poll()?.also { workers++ } ?: return
        }
        delegate.dispatch(this, DispatchRunnable(7, first, this))
    }

    fun nextTask(): Runnable? = queue.poll() ?: synchronized(queue) { queue.poll() ?: null.also { workers-- } }
}
