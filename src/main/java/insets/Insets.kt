// The app's insets helper: hands a view's window insets to a block and applies what it returns.
package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat

fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
    setOnApplyWindowInsetsListener { v, insets -> block(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets() }
    requestApplyInsets()
}
