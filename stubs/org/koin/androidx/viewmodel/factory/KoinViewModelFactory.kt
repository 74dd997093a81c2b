// Stand-in for koin-android KoinViewModelFactory.
package org.koin.androidx.viewmodel.factory

import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Ignores extras; Koin's passes them on for SavedStateHandle injection.
 */
class KoinViewModelFactory(private val kClass: KClass<out ViewModel>, private val scope: Scope, private val params: ParametersDefinition?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) = scope.get<Any>(kClass, null, params) as T
}
