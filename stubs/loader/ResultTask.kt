// Stand-in for Lottie's LottieTask (made-up loader.ResultTask): runs a job on a worker, then hands its value or error to the listeners on the main thread.
package loader

import android.os.Handler
import android.os.Looper
import app.bindings.ActionRunnable
import java.util.concurrent.Callable
import n0.s_2

class ResultTask(job: Callable<out s_2<*>>) {
    fun interface ResultListener {
        fun onResult(v: Any?)
    }

    @Volatile var result: s_2<*>? = null
    val successListeners: MutableSet<ResultListener> = LinkedHashSet()
    val failureListeners: MutableSet<ResultListener> = LinkedHashSet()

    init {
        Thread {
            result = try { job.call() } catch (e: Exception) { s_2<Any>(null, e) }
            Handler(Looper.getMainLooper()).post(ActionRunnable(this, 20))
        }.start()
    }
}
