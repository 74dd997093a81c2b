// Stand-in for androidx navigation (NavController over a container).
@file:JvmName("ViewKt")
package androidx.navigation

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.*
import java.util.WeakHashMap

interface NavDirections {
    val actionId: Int
    val arguments: Bundle
}

class NavOptions {
    class Builder {
        /**
         * Anim ids are discarded, and build returns options with nothing set, unlike the library.
         */
        fun setEnterAnim(anim: Int) = this
        fun setExitAnim(anim: Int) = this
        fun setPopEnterAnim(anim: Int) = this
        fun setPopExitAnim(anim: Int) = this
        fun build() = NavOptions()
    }
}

class NavController(private val manager: FragmentManager, private val containerId: Int, private val destinations: Map<Int, Class<out Fragment>>) {
    private val backStack = ArrayList<Fragment>()
    private val backCallback = object : OnBackPressedCallback(false) { override fun handleOnBackPressed() { navigateUp() } }

    init {
        byManager[manager] = this
        manager.mHost.onBackPressedDispatcher.addCallback(manager.mHost, backCallback)
    }

    fun navigate(directions: NavDirections) = navigate(directions.actionId, directions.arguments)

    /**
     * navOptions is ignored, so no animation or pop behaviour applies.
     */
    fun navigate(resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        // An unknown id throws NoSuchElementException here; the library throws
        // IllegalArgumentException.
        val fragment = destinations.getValue(resId).getConstructor().newInstance()
        fragment.arguments = args
        manager.beginTransaction().replace(containerId, fragment).apply { if (backStack.isNotEmpty()) addToBackStack(null) }.commit()
        backStack += fragment
        backCallback.isEnabled = backStack.size > 1
    }

    fun navigateUp() = backStack.size > 1 && popBackStack()

    fun popBackStack(): Boolean {
        val fragment = backStack.removeLastOrNull() ?: return false
        if (backStack.isEmpty()) manager.beginTransaction().remove(fragment).commit() else manager.popBackStack()
        backCallback.isEnabled = backStack.size > 1
        return true
    }

    companion object {
        private val byManager = WeakHashMap<FragmentManager, NavController>()
        fun forManager(manager: FragmentManager): NavController? = byManager[manager]
    }
}

object Navigation {
    private val byView = WeakHashMap<View, NavController>()
    fun setViewNavController(view: View, controller: NavController) { byView[view] = controller }

    fun findNavController(view: View): NavController = generateSequence<Any>(view) { (it as? View)?.parent }.firstNotNullOfOrNull { byView[it] }
        ?: throw IllegalStateException("View $view does not have a NavController set")

    fun a(directions: NavDirections, view: View) = findNavController(view).navigate(directions)
}

fun View.findNavController() = Navigation.findNavController(this)
