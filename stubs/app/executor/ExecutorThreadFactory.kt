// Stand-in for Glide's executor thread factory: each worker runs its task through DispatchRunnable channel 1.
package app.executor

import app.playback.DispatchRunnable
import java.util.concurrent.atomic.AtomicInteger

class ExecutorThreadFactory(private val name: String, @JvmField val preventNetworkOperations: Boolean) : java.util.concurrent.ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable) = Thread(DispatchRunnable(1, r, this), "glide-$name-${count.getAndIncrement()}").apply { isDaemon = true }
}
