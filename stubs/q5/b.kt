// Stand-in for OkHttp's TaskRunner (minified q5.b) and its INSTANCE j; the work is tasks.TaskRunner's.
package q5

class b : tasks.TaskRunner() {
    companion object {
        @JvmField val j = b()
    }
}
