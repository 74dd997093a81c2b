// Stand-in for OkHttp's task runner (Task, TaskQueue, TaskRunner): one ActionRunnable 24 at a time runs the ready tasks in order.
package tasks

import app.bindings.ActionRunnable
import app.util.DelegatingHandler
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import okhttp3.internal.threadFactory

/**
 * Tasks scheduled without delay join one shared ready deque, and a runner is started only when
 * none is running; runOnce returning zero requeues the task and a positive value delays it.
 */
abstract class Task(@JvmField val name: String) {
    @JvmField var queue: TaskQueue? = null
    abstract fun runOnce(): Long
}

class TaskQueue(@JvmField val taskRunner: TaskRunner, @JvmField val name: String) {
    fun schedule(task: Task, delayNanos: Long = 0L) {
        task.queue = this
        taskRunner.schedule(task, delayNanos)
    }
}

open class TaskRunner(@JvmField val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)) {
    class Backend(factory: ThreadFactory) {
        @JvmField val target: Any? = DelegatingHandler(factory).delegate
    }

    @JvmField val executorHolder = Backend(threadFactory("OkHttp TaskRunner", true))
    private val ready = ArrayDeque<Task>()
    private var running = false
    private var queues = 10000
    private val timer by lazy { Executors.newSingleThreadScheduledExecutor(threadFactory("OkHttp TaskRunner timer", true)) }

    @Synchronized fun newQueue() = TaskQueue(this, "Q${queues++}")

    fun schedule(task: Task, delayNanos: Long) {
        if (delayNanos > 0L) {
            // Delays wait on a separate timer thread here, unlike OkHttp, whose runner itself
            // waits for the earliest scheduled task.
            timer.schedule({ schedule(task, 0L) }, delayNanos, TimeUnit.NANOSECONDS)
            return
        }
        val start = synchronized(this) { ready.addLast(task); !running.also { running = true } }
        if (start) (executorHolder.target as Executor).execute(ActionRunnable(this, 24))
    }

    fun nextTask(): Task? = ready.pollFirst() ?: null.also { running = false }

    companion object {
        @JvmStatic
        fun runTask(runner: TaskRunner, task: Task) {
            val delayNanos = task.runOnce()
            if (delayNanos == 0L) synchronized(runner) { runner.ready.addLast(task) } else if (delayNanos > 0L) runner.schedule(task, delayNanos)
        }
    }
}
