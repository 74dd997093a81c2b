// Stand-in for a view-animation helper (made-up package).
package anim

import android.view.View

class PivotAnimator(val view: View)
