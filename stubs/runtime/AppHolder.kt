// Stand-in for the ad SDK APM's globals (made-up runtime.AppHolder): the app context and a log uploader that keeps what it sends on this machine.
package runtime

import android.content.Context

object AppHolder {
    @JvmStatic var context: Context? = null
    @JvmStatic val uploader = Uploader()

    data class Upload(val url: String, val body: String, val gzip: Boolean)

    class Uploader {
        private val queued = ArrayList<Upload>()
        private val done = ArrayList<Upload>()
        @Synchronized fun enqueue(url: String, body: String) { queued.add(Upload(url, body, true)) }
        @Synchronized fun upload(url: String, body: String, gzip: Boolean) { done.add(Upload(url, body, gzip)) }
        @Synchronized fun flush() { done.addAll(queued); queued.clear() }
        @Synchronized fun sent(): List<Upload> = ArrayList(done)
    }
}
