// Stand-in for androidx ComponentActivity and back dispatching.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.*
import androidx.activity.result.ActivityResultRegistry
import androidx.core.view.MenuProvider
import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.Event.*

abstract class OnBackPressedCallback(var isEnabled: Boolean) { abstract fun handleOnBackPressed() }

class OnBackPressedDispatcher(private val fallback: () -> Unit) {
    private val callbacks = ArrayList<OnBackPressedCallback>()

    fun addCallback(owner: LifecycleOwner, callback: OnBackPressedCallback) = owner.lifecycle.addObserver(LifecycleEventObserver { _, e ->
        if (e == ON_START) callbacks += callback else if (e == ON_STOP || e == ON_DESTROY) callbacks -= callback
    })

    fun onBackPressed() { callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed() ?: fallback() }
}

open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry(this)
    private val menuProviders = ArrayList<MenuProvider>()
    override val lifecycle: Lifecycle get() = registry
    /**
     * A new store is made for each activity instance, so ViewModels are lost on a configuration
     * change; the library carries the store over to the new instance.
     */
    override val viewModelStore by lazy { ViewModelStore() }
    val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }
    val activityResultRegistry = ActivityResultRegistry(this)

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); registry.handleLifecycleEvent(ON_CREATE) }
    override fun onStart() { super.onStart(); registry.handleLifecycleEvent(ON_START) }
    override fun onResume() { super.onResume(); registry.handleLifecycleEvent(ON_RESUME) }
    override fun onPause() { registry.handleLifecycleEvent(ON_PAUSE); super.onPause() }
    override fun onStop() { registry.handleLifecycleEvent(ON_STOP); super.onStop() }
    override fun onDestroy() { registry.handleLifecycleEvent(ON_DESTROY); if (!isChangingConfigurations) viewModelStore.clear(); super.onDestroy() }
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }

    fun addMenuProvider(provider: MenuProvider, owner: LifecycleOwner) {
        menuProviders += provider
        invalidateOptionsMenu()
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == ON_DESTROY && menuProviders.remove(provider)) invalidateOptionsMenu() })
    }

    override fun onCreateOptionsMenu(menu: Menu) = true.also { menuProviders.toList().forEach { it.onCreateMenu(menu, menuInflater) } }
    override fun onOptionsItemSelected(item: MenuItem) = menuProviders.toList().any { it.onMenuItemSelected(item) } || super.onOptionsItemSelected(item)
}
