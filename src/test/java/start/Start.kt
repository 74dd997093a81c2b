// Starts the app under Robolectric from the manifest's launcher activity and prints what each screen shows (see README).
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

/**
 * Runs as a single test so that Robolectric's environment exists when main starts it through
 * JUnitCore.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("== ${launch.component!!.className}")
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // A dialog showing right after launch is treated as the consent prompt. Its button whose
        // id is the app's "ok" resource is clicked to let the app continue.
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null) {
            println("== consent dialog")
            show(dialog.window!!.decorView)
            val agree = find(dialog.window!!.decorView) { it is Button && it.isClickable && it.id == app.resources.getIdentifier("ok", "id", app.packageName) }
            println("-> click ${(agree as TextView).text}")
            agree.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Follows the chain of screens: each activity is built from the intent the previous one
        // started, and the loop ends once an activity starts none.
        var next: Intent? = shadowOf(launcher).nextStartedActivity
        while (next != null) {
            println("== ${next.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            show(activity.window.decorView)
            // Only the last permission request is handled. Every permission it asked for is
            // granted, and then the first Button in depth-first order is clicked.
            val asked = shadowOf(activity).lastRequestedPermission
            if (asked != null) {
                shadowOf(activity).nextStartedActivity // the system's permission dialog, answered by the grant below
                println("-> grant ${asked.requestedPermissions.joinToString()}")
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                val button = find(activity.window.decorView) { it is Button } as TextView
                println("-> click ${button.text}")
                button.performClick()
            }
            next = shadowOf(activity).nextStartedActivity
        }
    }

    /**
     * An invisible view hides its whole subtree. Indentation stops growing after six levels, and
     * buttons are printed in brackets to tell them from text.
     */
    private fun show(view: View, depth: Int = 0) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ".repeat(depth.coerceAtMost(6)) + (if (view is Button) "[${view.text}]" else view.text))
        if (view is ViewGroup) for (index in 0 until view.childCount) show(view.getChildAt(index), depth + 1)
    }

    /**
     * Searches depth-first, testing a parent before its children, and returns the first match or
     * null.
     */
    private fun find(view: View, matches: (View) -> Boolean): View? =
        if (matches(view)) view else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), matches) } }

    companion object {
        /**
         * Exits with 0 when the run passed and with 1 otherwise, after printing every failure's
         * trace.
         */
        @JvmStatic fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
