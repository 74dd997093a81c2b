// Stand-in for androidx ViewCompat.animate.
package androidx.core.view

import android.animation.*
import android.view.View

interface ViewPropertyAnimatorListener {
    fun onAnimationStart(view: View)
    fun onAnimationEnd(view: View)
    fun onAnimationCancel(view: View)
}

class ViewPropertyAnimatorCompat(private val view: View) {
    fun alpha(value: Float) = apply { view.animate().alpha(value) }
    fun withEndAction(runnable: Runnable) = apply { view.animate().withEndAction(runnable) }
    fun setListener(l: ViewPropertyAnimatorListener?) = apply {
        view.animate().setListener(l?.let {
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(a: Animator) = it.onAnimationStart(view)
                override fun onAnimationEnd(a: Animator) = it.onAnimationEnd(view)
                override fun onAnimationCancel(a: Animator) = it.onAnimationCancel(view)
            }
        })
    }
}

object ViewCompat { fun animate(view: View) = ViewPropertyAnimatorCompat(view) }
