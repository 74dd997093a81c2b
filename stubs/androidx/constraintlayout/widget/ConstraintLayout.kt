// Stand-in for androidx ConstraintLayout (stacks children).
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Constraint attributes on children are never applied.
 */
open class ConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs) {
    init { orientation = VERTICAL }
}
