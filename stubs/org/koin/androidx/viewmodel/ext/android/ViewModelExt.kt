// Stand-in for koin-android view-model delegates.
@file:OptIn(KoinInternalApi::class)
package org.koin.androidx.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodels.KoinViewModelCreator
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import kotlin.reflect.KClass

fun <T : ViewModel> getViewModel(kClass: KClass<T>, owner: ViewModelStoreOwner, parameters: ParametersDefinition?) = KoinViewModelCreator.createViewModel(
    kClass, owner.viewModelStore, CreationExtras.Empty, GlobalContext.get().scopeRegistry.rootScope, parameters)

/**
 * Synchronized lazy with no qualifier here; Koin's delegates take a qualifier and use
 * LazyThreadSafetyMode.NONE.
 */
inline fun <reified T : ViewModel> Fragment.viewModel(noinline parameters: ParametersDefinition? = null) = lazy { getViewModel(T::class, this, parameters) }
inline fun <reified T : ViewModel> Fragment.activityViewModel(noinline parameters: ParametersDefinition? = null) = lazy { getViewModel(T::class, requireActivity(), parameters) }
inline fun <reified T : ViewModel> ComponentActivity.viewModel(noinline parameters: ParametersDefinition? = null) = lazy { getViewModel(T::class, this, parameters) }
