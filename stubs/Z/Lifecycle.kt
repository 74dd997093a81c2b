// Stand-in for Glide's LifecycleListener (Z.i), Lifecycle (Z.g_2: o adds, n removes) and FrameWaiter (Z.f), minified.
package Z

interface i {
    fun onStart()
    fun onStop() {}
    fun onDestroy() {}
}

interface g_2 {
    fun o(listener: i)
    fun n(listener: i)
}

interface f { fun f(activity: androidx.fragment.app.FragmentActivity) }
