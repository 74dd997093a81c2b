// Stand-in for platform helpers (core.Platform): the ad SDK APM's platform singleton and OkHttp's task-log formatting.
package core

import java.util.logging.Logger
import tasks.Task
import tasks.TaskQueue

class Platform private constructor() {
    companion object {
        private val INSTANCE = Platform()

        @JvmStatic fun instance() = INSTANCE

        @JvmStatic
        fun log(logger: Logger, task: Task, queue: TaskQueue, message: String) =
            logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")

        @JvmStatic
        fun formatDuration(ns: Long): String = String.format("%6s", when {
            ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
            ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
            ns <= 0 -> "${(ns - 500) / 1_000} µs"
            ns < 999_500 -> "${(ns + 500) / 1_000} µs"
            ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
            else -> "${(ns + 500_000_000) / 1_000_000_000} s "
        })
    }
}
