package app.viewmodel

import app.qualifier.Qualifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel2.getViewModelOf
import app.viewmodel2.getViewModelWith
import app.viewmodelparams.ViewModelParameters
import app.host.ViewModelHost
import app.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * Get an instance of ViewModel type
 * @param owner the ViewModelStoreOwner - Activity / Fragment or navigation graph entry
 * @param qualifier the ViewModel Qualifier
 * @param parameters the ViewModel parameters
 */
inline fun <reified T : ViewModel> ViewModelHost.getViewModel(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null,
) = getViewModelForClass(owner, T::class, qualifier, parameters)

/**
 * Get an instance of ViewModel type defined by given KClass
 * @param owner the ViewModelStoreOwner - Activity / Fragment or navigation graph entry
 * @param clazz the ViewModel class
 * @param qualifier the ViewModel Qualifier
 * @param parameters the ViewModel parameters
 */
fun <T : ViewModel> ViewModelHost.getViewModelForClass(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null,
): T = getViewModelOf(
    scopeRegistry = koinContext.getRegistry(),
    owner = owner,
    clazz = clazz,
    qualifier = qualifier,
    parameters = parameters,
)

/**
 * Get an instance of ViewModel type defined by given ViewModelParameters
 * @param viewModelParameters the ViewModel parameters
 */
fun <T : ViewModel> ViewModelHost.getViewModelWithParams(viewModelParameters: ViewModelParameters<T>): T {
    // Resolution goes through the registry of koinContext, the same one getViewModelForClass uses.
    return getViewModelWith(koinContext.getRegistry(), viewModelParameters)
}

/**
 * Lazy property to get an instance of a ViewModel
 * @param qualifier the ViewModel Qualifier
 * @param owner the ViewModelStoreOwner - Activity / Fragment or navigation graph entry
 * @param parameters the ViewModel parameters
 */
inline fun <reified T : ViewModel> ViewModelHost.lazyViewModel(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null,
): Lazy<T> {
    // NONE skips locking, so the first read must happen on a single thread, normally the main
    // thread. The ViewModel is resolved on that first read, not when the property is declared, so
    // the owner must be usable by then.
    return lazy(LazyThreadSafetyMode.NONE) {
        // T::class is fixed at the inline call site, so the reified type is kept inside the
        // lambda.
        getViewModelForClass(owner, T::class, qualifier, parameters)
    }
}
