// Stand-in for a height-keeping layout (made-up package).
package measure

import android.content.Context
import android.widget.FrameLayout

class HeightTracker(context: Context) : FrameLayout(context) {
    var savedHeight = 0
}
