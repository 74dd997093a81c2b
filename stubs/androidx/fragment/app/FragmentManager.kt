// Stand-in for androidx fragment manager, transaction, activity, dialog.
package androidx.fragment.app

import android.app.Dialog
import android.os.*
import android.view.ViewGroup
import androidx.activity.*
import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.Event.*

open class FragmentManager(@JvmField val mHost: FragmentActivity, @JvmField val mParent: Fragment?) {
    private val added = ArrayList<Fragment>()
    private val backStack = ArrayList<FragmentTransaction>()
    private val pending = ArrayList<() -> Unit>()
    private val listeners = ArrayList<() -> Unit>()
    private var state = mParent?.mState ?: 0
    private var running = false
    private val backCallback = object : OnBackPressedCallback(false) { override fun handleOnBackPressed() { popBackStackImmediate() } }

    init { mHost.onBackPressedDispatcher.addCallback(mParent ?: mHost, backCallback) }

    val backStackEntryCount get() = backStack.size
    fun beginTransaction() = FragmentTransaction(this)
    fun findFragmentById(id: Int) = added.lastOrNull { it.mContainerId == id }
    fun addOnBackStackChangedListener(l: () -> Unit) { listeners += l }
    fun popBackStack() = enqueue { popBackStackImmediate() }

    fun popBackStackImmediate(): Boolean {
        executePendingTransactions()
        backStack.removeLastOrNull()?.run(true) ?: return false
        return changed()
    }

    internal fun enqueue(action: () -> Unit) {
        if (pending.isEmpty()) Handler(Looper.getMainLooper()).post { executePendingTransactions() }
        pending += action
    }

    fun executePendingTransactions() {
        if (running) return
        running = true
        try { while (pending.isNotEmpty()) pending.removeAt(0)() } finally { running = false }
    }

    internal fun execute(t: FragmentTransaction) {
        t.run(false)
        if (t.name != null) { backStack += t; changed() }
    }

    private fun changed(): Boolean {
        backCallback.isEnabled = backStack.isNotEmpty()
        listeners.toList().forEach { it() }
        return true
    }

    internal fun add(f: Fragment) {
        f.mFragmentManager = this
        f.mAdded = true
        added += f
        move(f, state)
    }

    internal fun remove(f: Fragment) {
        f.mAdded = false
        added -= f
        // Moves to 0 even when the transaction is on the back stack, so a popped fragment is
        // attached and created again; the library keeps such a fragment created, with only its
        // view destroyed.
        move(f, 0)
        f.mFragmentManager = null
    }

    fun dispatchState(newState: Int) { state = newState; added.toList().forEach { move(it, newState) } }

    private fun event(f: Fragment, e: Event) { f.mLifecycleRegistry.handleLifecycleEvent(e); f.mViewLifecycle?.handleLifecycleEvent(e) }

    private fun move(f: Fragment, target: Int) {
        val d = f as? DialogFragment
        while (f.mState < target) {
            when (++f.mState) {
                1 -> {
                    f.mHost = mHost
                    if (f.mLifecycleRegistry.currentState == Lifecycle.State.DESTROYED) f.mLifecycleRegistry = LifecycleRegistry.createUnsafe(f)
                    f.onAttach(mHost)
                }
                // onCreate always gets null, because this stub saves and restores no fragment
                // state, unlike the library.
                2 -> { f.onCreate(null); f.mLifecycleRegistry.handleLifecycleEvent(ON_CREATE) }
                3 -> createView(f)
                4 -> { f.onStart(); event(f, ON_START); d?.mDialog?.show() }
                else -> { f.onResume(); event(f, ON_RESUME) }
            }
            f.mChildFragmentManager?.dispatchState(f.mState)
        }
        while (f.mState > target) {
            f.mChildFragmentManager?.dispatchState(f.mState - 1)
            when (f.mState--) {
                5 -> { event(f, ON_PAUSE); f.onPause() }
                4 -> { event(f, ON_STOP); f.onStop(); d?.mDialog?.hide() }
                3 -> {
                    f.mViewLifecycle?.handleLifecycleEvent(ON_DESTROY)
                    f.onDestroyView()
                    (f.mView?.parent as? ViewGroup)?.removeView(f.mView)
                    f.mView = null; f.mViewLifecycle = null; f.mViewLifecycleOwner = null
                    d?.mDialog?.run { setOnDismissListener(null); dismiss(); d.mDialog = null }
                }
                // Cleared on every destroy, configuration changes included, while the library
                // keeps fragment ViewModels across a configuration change.
                2 -> { f.mLifecycleRegistry.handleLifecycleEvent(ON_DESTROY); f.onDestroy(); f.mViewModelStore?.clear(); f.mViewModelStore = null }
                else -> { f.onDetach(); f.mHost = null; f.mLayoutInflater = null; f.mChildFragmentManager = null }
            }
        }
    }

    private fun createView(f: Fragment) {
        val container = if (f.mContainerId == 0) null else requireNotNull((mParent?.mView ?: mHost.window.decorView).findViewById<ViewGroup>(f.mContainerId)) {
            "No view found for id 0x${Integer.toHexString(f.mContainerId)} for fragment $f"
        }
        val dialog = (f as? DialogFragment)?.takeIf { container == null }?.let { d -> d.onCreateDialog(null).also { d.mDialog = it; it.setOnDismissListener { d.dismiss() } } }
        val view = f.onCreateView(f.layoutInflater, container, null) ?: return
        val owner = object : LifecycleOwner { val registry = LifecycleRegistry.createUnsafe(this); override val lifecycle get() = registry }
        f.mView = view; f.mViewLifecycleOwner = owner; f.mViewLifecycle = owner.registry
        container?.addView(view)
        dialog?.setContentView(view)
        f.onViewCreated(view, null)
        owner.registry.handleLifecycleEvent(ON_CREATE)
    }
}

class FragmentTransaction internal constructor(private val manager: FragmentManager) {
    private val ops = ArrayList<Pair<Boolean?, Fragment>>()
    private val done = ArrayList<Pair<Boolean, Fragment>>()
    internal var name: String? = null

    /**
     * The tag is dropped, unlike the library, which keeps it for findFragmentByTag.
     */
    fun add(fragment: Fragment, tag: String?) = add(0, fragment)
    fun add(containerViewId: Int, fragment: Fragment) = apply { fragment.mContainerId = containerViewId; ops += true to fragment }
    fun replace(containerViewId: Int, fragment: Fragment) = apply { fragment.mContainerId = containerViewId; ops += null to fragment }
    fun remove(fragment: Fragment) = apply { ops += false to fragment }
    fun addToBackStack(name: String?) = apply { this.name = name ?: "" }
    /**
     * Never throws after the activity saved its state, unlike the library's commit.
     */
    fun commit() = manager.enqueue { manager.execute(this) }
    fun commitNow() = manager.execute(this)

    internal fun run(reverse: Boolean) {
        if (reverse) done.reversed().forEach { (add, f) -> if (add) manager.remove(f) else manager.add(f) }
        else ops.forEach { (add, f) ->
            if (add == null) generateSequence { manager.findFragmentById(f.mContainerId) }.forEach { done += false to it; manager.remove(it) }
            if (add == false) manager.remove(f) else manager.add(f)
            done += (add != false) to f
        }
    }
}

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager = FragmentManager(this, null)

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, e ->
            if (e == ON_START) supportFragmentManager.executePendingTransactions()
            supportFragmentManager.dispatchState(when (e) { ON_DESTROY -> 0; ON_START, ON_PAUSE -> 4; ON_RESUME -> 5; else -> 3 })
        })
    }
}

open class DialogFragment : Fragment() {
    @JvmField var mDialog: Dialog? = null
    open fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireContext())
    open fun show(manager: FragmentManager, tag: String?) = manager.beginTransaction().add(this, tag).commit()

    open fun dismiss() {
        mDialog?.run { setOnDismissListener(null); dismiss() }
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
