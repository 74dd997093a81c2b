package app.ui.widgets

import android.graphics.drawable.GradientDrawable

/** Top-to-bottom gradient behind the player screens. */
class GradientBackgroundDrawable(colors: IntArray) : GradientDrawable(Orientation.TOP_BOTTOM, colors)
