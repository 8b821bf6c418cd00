/*
 * Caches asset typefaces by path and also stores a failed load as null. A bad path is therefore
 * attempted and logged only once, and later calls return null straight from the map without
 * retrying.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log

object TypefaceCache {
    private val typefaceCache: MutableMap<String, Typeface?> = mutableMapOf()

    fun loadTypeface(context: Context, fontPath: String): Typeface? {
        if (typefaceCache.containsKey(fontPath)) {
            return typefaceCache[fontPath]
        }
        return try {
            val typeface = Typeface.createFromAsset(context.assets, fontPath)
            typefaceCache[fontPath] = typeface
            typeface
        } catch (e: Exception) {
            Log.e("CustomPriceView", "加载字体失败：$fontPath", e)
            typefaceCache[fontPath] = null // 记录失败，避免重复尝试加载
            null
        }
    }
}
