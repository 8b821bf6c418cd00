/*
 * Runs block with the provider's Context, directly if one is already available, otherwise after
 * suspending until the provider reports one.
 */
package app.context

import android.content.Context
import androidx.activity.contextaware.ContextAware as ContextProvider
import androidx.activity.contextaware.OnContextAvailableListener as ContextListener
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <R> awaitContext(provider: ContextProvider, crossinline block: (Context) -> R): R {
    provider.peekAvailableContext()?.let { return block(it) }


    // 否则挂起并注册监听，Context 可用后再执行 block
    return suspendCancellableCoroutine { cont ->
        val listener = object : ContextListener {
            override fun onContextAvailable(context: Context) {
                // runCatching makes an exception thrown by block resume the caller as a failure,
                // so it does not escape from the listener callback.
                cont.resumeWith(runCatching { block(context) })
            }
        }
        provider.addOnContextAvailableListener(listener)
        cont.invokeOnCancellation {
            provider.removeOnContextAvailableListener(listener)
        }
    }
}
