package com.bh.gpcs.view.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

/**
 * Told how a GlideLoaderUtil load ended.
 */
interface ImageLoadListener {
    fun onLoaded(drawable: Drawable)

    fun onFailed(e: GlideException?)
}
