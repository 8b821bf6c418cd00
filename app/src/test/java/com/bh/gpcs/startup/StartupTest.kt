/*
 * Tests StartupManager's initializer graph. The provider runs the automatic initializers. Manual
 * ones then run once in dependency order and report their results through a callback. A dependency
 * shared by two initializers runs once, and a cycle is rejected. runManual drives the main looper
 * until the callback has fired. Because StartupManager marks initializers done for the whole JVM,
 * a repeated run returns an empty map.
 */
package com.bh.gpcs.startup

import android.content.pm.ProviderInfo
import android.os.Looper
import app.init.CoreInitializer
import app.init.CrashRestartInitializer
import app.init.MmkvInitializer
import app.init.NetworkInitializer
import app.init.PrivacyInitializer
import app.ui.MmkvUtil
import com.bh.annotation_compiler.BaseInitializer
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.startup.init.StartupProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * Runs after each test, since both tests may install the crash handler.
     */
    @After
    fun dropCrashRestartHandler() {
        // CrashRestartInitializer would end the test JVM on any later uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /**
     * With null it runs every manual initializer, otherwise only the given classes and their
     * dependencies. It returns each class that ran mapped to its result, in the order of the map
     * the callback gave.
     */
    private fun runManual(classes: List<Class<out BaseInitializer>>? = null): Map<Class<out BaseInitializer>, Boolean> {
        var results: Map<Class<out BaseInitializer>, Boolean>? = null
        val app = RuntimeEnvironment.getApplication()
        if (classes == null) StartupManager.initManualComponents(app) { results = it }
        else StartupManager.initManualComponents(app, classes) { results = it }
        // Results come back asynchronously, so the main looper is idled for up to 30 s. A timeout
        // leaves results null and fails the test at the !!.
        val deadline = System.currentTimeMillis() + 30_000
        while (results == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results!!
    }

    @Test
    fun providerRunsAutoInitializersThenManualOnesRunInDependencyOrderOnce() {
        // as on a device, the provider's context is the Application (Robolectric would give a ContextImpl)
        StartupProvider().attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo().apply { authority = "com.bh.gpcs.startup" })
        // The provider stored the Application it was given.
        assertSame(RuntimeEnvironment.getApplication(), CoreApplication.application)
        // MMKV is set up by the provider alone, so the consent flag can be written before the
        // manual run.
        assertTrue(StartupManager.isInitialized(MmkvInitializer::class.java))
        // Consent is stored before the manual run.
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        assertTrue(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false))

        val order = runManual().keys.toList()
        // Four manual initializers run, each once, with the privacy one before the crash-restart
        // and network ones.
        assertEquals(setOf(PrivacyInitializer::class.java, CrashRestartInitializer::class.java, NetworkInitializer::class.java, CoreInitializer::class.java), order.toSet())
        assertEquals(4, order.size)
        assertTrue(order.indexOf(PrivacyInitializer::class.java) < order.indexOf(CrashRestartInitializer::class.java))
        assertTrue(order.indexOf(PrivacyInitializer::class.java) < order.indexOf(NetworkInitializer::class.java))

        // done ones, dependencies included, are not run again
        assertEquals(emptyMap<Any, Any>(), runManual())
        // Asking for an initializer that is already done, with its dependencies, also runs
        // nothing.
        assertEquals(emptyMap<Any, Any>(), runManual(listOf(CrashRestartInitializer::class.java)))
    }

    @Test
    fun sharedDependencyRunsOnceAndCycleIsReported() {
        // Two initializers needing Shared run it only once, and first.
        val shared = runManual(listOf(NeedsShared::class.java, AlsoNeedsShared::class.java)).keys.toList()
        assertEquals(listOf(Shared::class.java), shared.filter { it == Shared::class.java })
        assertEquals(Shared::class.java, shared.first())
        // CycleA and CycleB depend on each other. The AssertionError is not an
        // IllegalStateException, so it is not caught here and fails the test if no cycle is
        // reported.
        try {
            runManual(listOf(CycleA::class.java))
            throw AssertionError("cycle not reported")
        } catch (expected: IllegalStateException) {
        }
    }

    /**
     * Manual test initializers whose create returns true. The ones below differ only in their
     * dependencies.
     */
    class Shared : BaseInitializer {
        override fun create() = true
        override fun isManual() = true
    }

    class NeedsShared : BaseInitializer {
        override fun create() = true
        override fun isManual() = true
        override fun dependencies(): List<Class<out BaseInitializer>> = listOf(Shared::class.java)
    }

    class AlsoNeedsShared : BaseInitializer {
        override fun create() = true
        override fun isManual() = true
        override fun dependencies(): List<Class<out BaseInitializer>> = listOf(Shared::class.java)
    }

    /**
     * CycleA and CycleB each name the other as their dependency.
     */
    class CycleA : BaseInitializer {
        override fun create() = true
        override fun isManual() = true
        override fun dependencies(): List<Class<out BaseInitializer>> = listOf(CycleB::class.java)
    }

    class CycleB : BaseInitializer {
        override fun create() = true
        override fun isManual() = true
        override fun dependencies(): List<Class<out BaseInitializer>> = listOf(CycleA::class.java)
    }
}
