package com.bh.gpcs.settings

import app.network.NetworkManager
import app.ui.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.Permission

/** The chosen environment is stored and the next start's network set-up uses it. */
@RunWith(RobolectricTestRunner::class)
class SwitchEnvironmentTest {

    private val host = SettingsHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theChosenEnvironmentIsStoredAndUsedByTheNextStart() {
        host.login()
        val page = host.route("/Setting/SwitchEnvironmentActivity")
        assertTrue(host.shows(page, host.server.baseUrl))
        host.click(page, "本地环境\nhttp://127.0.0.1:8080/")

        // confirming ends the process; the host JVM stays
        val exit = runCatching { withoutExit { host.click(page, "确定") } }.exceptionOrNull()
        assertEquals("exit", exit?.message)
        // what the next process finds: the environment and the consent, no session
        assertEquals("http://127.0.0.1:8080/", MmkvUtil.getInstance().getString("api_root_domain"))
        assertEquals("", MmkvUtil.getInstance().getString("user_info"))
        assertTrue(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false))

        // the next start: the network set-up reads the stored environment
        host.setUpNetwork()
        assertEquals("http://127.0.0.1:8080/", NetworkManager.getInstance().config.baseUrl)
    }

    @Suppress("DEPRECATION", "removal")
    private fun withoutExit(block: () -> Unit) {
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            block()
        } finally {
            System.setSecurityManager(previous)
        }
    }
}
