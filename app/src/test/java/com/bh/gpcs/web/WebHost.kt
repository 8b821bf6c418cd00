package com.bh.gpcs.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.testing.ShopHost
import com.bh.gpcs.ui.scheme.SchemeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app started as on a device (server, start-up), and the web screens' entry points. */
object WebHost {

    /** A start after consent: the provider, then the manual initializers (router, JS bridge). */
    fun start(): LocalServer {
        ShopHost.start()
        return ShopHost.server
    }

    /** Delivers [intent] to SchemeActivity, as the system does for a link or a notification click; returns the screens it started, in order. */
    fun viaScheme(intent: Intent): List<Intent> {
        Robolectric.buildActivity(SchemeActivity::class.java, intent).setup()
        AppHost.idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList().reversed()
    }

    /** An outside link: bhopennative://open.native/router?directUrl=<link>. */
    fun link(url: String): List<Intent> = viaScheme(
        Intent(Intent.ACTION_VIEW, Uri.parse("bhopennative://open.native/router?directUrl=" + Uri.encode(url)))
    )

    fun last(intents: List<Intent>, className: String): Intent =
        intents.last { it.component?.className == className }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> show(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
