// Stand-in for a slider widget (made-up package).
package slider

import android.content.Context
import android.view.View

class Slider(context: Context) : View(context) {
    private var value = 0

    fun getValue() = value

    fun setValue(value: Int) { this.value = value; invalidate() }
}
