/*
 * Returns the insets unchanged, replacing the view's own inset handling without consuming them.
 */
package app.ui.widgets

import android.view.View
import android.view.WindowInsets

public class InsetsPassthroughListener : View.OnApplyWindowInsetsListener {
    public override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = insets
}
