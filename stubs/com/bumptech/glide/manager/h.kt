// Stand-in for Glide's LifecycleLifecycle (minified): Z.g_2 over an androidx lifecycle.
package com.bumptech.glide.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class h(private val lifecycle: Lifecycle) : Z.g_2, DefaultLifecycleObserver {
    @JvmField val listeners = LinkedHashSet<Z.i>()

    init { lifecycle.addObserver(this) }

    override fun o(listener: Z.i) {
        listeners.add(listener)
        val s = lifecycle.currentState
        if (s == Lifecycle.State.DESTROYED) listener.onDestroy() else if (s.isAtLeast(Lifecycle.State.STARTED)) listener.onStart() else listener.onStop()
    }

    override fun n(listener: Z.i) { listeners.remove(listener) }
    override fun onStart(owner: LifecycleOwner) = listeners.toList().forEach { it.onStart() }
    override fun onStop(owner: LifecycleOwner) = listeners.toList().forEach { it.onStop() }
    /**
     * Glide removes its observer from the lifecycle after destroy; this stub keeps observing.
     */
    override fun onDestroy(owner: LifecycleOwner) = listeners.toList().forEach { it.onDestroy() }
}
