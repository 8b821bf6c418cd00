package com.bh.gpcs

import com.bh.gpcs.testing.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the local server, the app's start-up, the launcher activity;
 * prints the texts of the screen it shows and saves a PNG of it. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = AppHost.startServer()
        try {
            AppHost.startProcess(server)
            val activity = AppHost.launcher().setup().get()
            AppHost.idle()
            println("Local server: ${server.getBaseUrl()}")
            println("Screen: ${activity.javaClass.name}")
            AppHost.windows(activity).flatMap { AppHost.texts(it) }.forEach { println("  $it") }
            val png = AppHost.screenshot(activity, File("target/start/launcher.png"))
            println("Saved: ${png.absolutePath}")
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null)
            server.stop()
        }
    }
}
