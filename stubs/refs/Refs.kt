// Stand-in for Glide's ActiveResources (CleanupWorker; ActionRunnable 3 drops collected entries) and its ResourceWeakReference (CleanupRef).
package refs

import java.lang.ref.ReferenceQueue

class CleanupRef(@JvmField val key: Any, referent: Any, q: ReferenceQueue<Any>) : java.lang.ref.WeakReference<Any>(referent, q)

class CleanupWorker {
    @JvmField val queue = ReferenceQueue<Any>()
    @JvmField val active = java.util.concurrent.ConcurrentHashMap<Any, CleanupRef>()

    fun cleanup(ref: CleanupRef) { active.remove(ref.key, ref) }
}
