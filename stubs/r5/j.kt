// Stand-in for OkHttp's RealConnectionPool (minified r5.j): holds the task runner and its cleanup queue.
package r5

class j(@JvmField val a: q5.b) {
    @JvmField val c = a.newQueue()
}
