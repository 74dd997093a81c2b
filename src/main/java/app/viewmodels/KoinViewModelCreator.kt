/*
 * Creates or reuses a view model of the given class through a ViewModelProvider bound to the
 * caller's store and creation extras. A Koin factory resolves the instance from the given scope,
 * passing the optional parameters definition along.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

abstract class KoinViewModelCreator {
    public companion object {
        @JvmStatic
        public fun <T : ViewModel> createViewModel(
            viewModelClass: KClass<T>, viewModelStore: ViewModelStore,
            extras: CreationExtras, scope: Scope, parameters: ParametersDefinition?,
        ): T {
            val factory = KoinViewModelFactory(viewModelClass, scope, parameters)
            // get returns any instance already held in the store under the class's default key, so
            // the factory, scope and parameters only take effect when the model is first created.
            return ViewModelProvider(viewModelStore, factory, extras).get(viewModelClass.java)
        }
    }
}
