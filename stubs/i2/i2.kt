// Stand-in for Alerter's internals (minified as i2): alert container c.b; b removes an alert.
package i2

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

object c {
    @JvmField
    var b: WeakReference<ViewGroup>? = null
}

class b(private val view: View, private val kind: Int) : Runnable {
    override fun run() { (view.parent as? ViewGroup)?.removeView(view) }
}
