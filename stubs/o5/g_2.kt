// Stand-in for OkHttp's threadFactory(name, daemon) (minified o5.g_2): names the threads it makes.
package o5

class g_2(private val name: String, private val daemon: Boolean) : java.util.concurrent.ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, name).apply { isDaemon = daemon }
}
