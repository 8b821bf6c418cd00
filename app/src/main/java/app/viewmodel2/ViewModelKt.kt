/*
 * Extension functions on Scope resolve a ViewModel for a ViewModelStoreOwner. The reified and lazy
 * overloads pass T::class to the KClass overload, which packs the class, qualifier, parameter
 * factory and the owner's viewModelStore into ViewModelParameters. The last overload asks
 * ViewModelResolver for an owner and then resolves the instance against it.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import parameter.ParametersHolder
import qualifier.Qualifier
import scope.Scope
import viewmodel.ViewModelParameters
import viewmodel.ViewModelResolver

/**
 * Resolve ViewModel instance
 */
inline fun <reified T : ViewModel> Scope.getViewModel(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
): T = getViewModel(owner, T::class, qualifier, parameters)

/**
 * Resolve ViewModel instance for a given View Model class
 */
fun <T : ViewModel> Scope.getViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
): T {
    // Only the owner's viewModelStore is carried forward, not the owner object itself.
    return getViewModel(
        ViewModelParameters(
            clazz = clazz,
            qualifier = qualifier,
            parameters = parameters,
            viewModelStore = owner.viewModelStore
        )
    )
}

/**
 * Resolve ViewModel instance
 */
fun <T : ViewModel> Scope.getViewModel(
    viewModelParameters: ViewModelParameters<T>
): T {
    // The resolved owner is computed first because resolve takes it as its first argument.
    val owner = ViewModelResolver.resolveOwner(this, viewModelParameters)
    return ViewModelResolver.resolve(owner, viewModelParameters)
}

/**
 * Lazy getModel
 */
inline fun <reified T : ViewModel> Scope.viewModel(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // With LazyThreadSafetyMode.NONE, resolution runs on first access without locking, so this
    // Lazy should only be read from one thread.
    getViewModel(owner, T::class, qualifier, parameters)
}
