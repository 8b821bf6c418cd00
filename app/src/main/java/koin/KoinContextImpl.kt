package koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import koin.KoinContext
import org.koin.core.error.KoinAppAlreadyStartedException

/**
 * Holds the [Koin] instance of the started KoinApplication.
 */
internal class KoinContextImpl : KoinContext {

    @JvmField
    var koin: Koin? = null

    override fun getOrNull(): Koin? = koin

    /**
     * Start a KoinApplication (without reentrance). If a Koin Application is already started, an exception will be thrown
     *
     * @param koinApplication : KoinApplication instance to start
     */
    @Throws(KoinAppAlreadyStartedException::class)
    override fun b(koinApplication: KoinApplication) {
        // The null check and the assignment share one lock, so two concurrent starts cannot both
        // see null; the second always throws.
        synchronized(this) {
            if (koin != null) {
                throw KoinAppAlreadyStartedException("A Koin Application has already been started")
            }
            koin = koinApplication.koin
        }
    }

    /**
     * Return the Koin instance if already/still started, if not throws an error.
     *
     * @return : Koin instance
     */
    override fun get(): Koin = koin ?: throw IllegalStateException("KoinApplication has not been started")

    /**
     * Stops the KoinContext.
     */
    override fun stop() {
        // Uses the same lock as b, so no start can slip in between close and clear; stopping when
        // nothing is started does nothing.
        synchronized(this) {
            koin?.close()
            koin = null
        }
    }

}
