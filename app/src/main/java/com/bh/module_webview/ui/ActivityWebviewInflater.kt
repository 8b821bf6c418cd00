/*
 * Wraps ActivityWebviewBinding.inflate as a (LayoutInflater) -> binding function object for
 * BaseActivity's constructor.
 */
package com.bh.module_webview.ui

import android.view.LayoutInflater
import com.bh.module_webview.databinding.ActivityWebviewBinding

internal object ActivityWebviewInflater : (LayoutInflater) -> ActivityWebviewBinding {
    override fun invoke(inflater: LayoutInflater): ActivityWebviewBinding =
        ActivityWebviewBinding.inflate(inflater)
}
