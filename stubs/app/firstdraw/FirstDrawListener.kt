// Stand-in for Glide's first-frame waiter: the first draw posts DispatchRunnable 8.
package app.firstdraw

import android.view.View
import app.playback.DispatchRunnable

class FirstDrawListener(@JvmField val view: View) : android.view.ViewTreeObserver.OnDrawListener {
    class State {
        @Volatile @JvmField var drawn = false
        @JvmField val callbacks: MutableList<Any> = ArrayList()
    }

    @JvmField val state = State()
    private var posted = false

    override fun onDraw() {
        if (!posted) threads.MainThread.post(DispatchRunnable(8, this, this)).also { posted = true }
    }
}
