/*
 * Opens the app store page for package com.bh.gpcs, but only when the caller's context is an
 * AppCompatActivity; otherwise it does nothing.
 */
package app.jump

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.router.UrlHandler
import com.bh.gpcs.view.utils.MarketUtils

/**
 * Describe : 打开应用市场
 */
class MarketHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        (context as? AppCompatActivity)?.let {
            MarketUtils.openMarket(it, "com.bh.gpcs")
        }
    }
}
