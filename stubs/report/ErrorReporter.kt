// Stand-in for the ad SDK APM's error reporter (made-up report.ErrorReporter): one per platform; queued reports go to the uploader while online.
package report

import core.NetworkStateChecker
import core.Platform
import runtime.AppHolder

class ErrorReporter private constructor() {
    private val queued = ArrayList<String>()

    @Synchronized fun report(json: String) { queued.add(json) }

    @Synchronized
    fun flush() {
        if (!NetworkStateChecker.online) return
        queued.forEach { AppHolder.uploader.enqueue("/apm/collect/error", it) }
        queued.clear()
        AppHolder.uploader.flush()
    }

    companion object {
        private val reporters = HashMap<Platform, ErrorReporter>()
        @JvmStatic fun of(p: Platform): ErrorReporter = synchronized(reporters) { reporters.getOrPut(p) { ErrorReporter() } }
    }
}
