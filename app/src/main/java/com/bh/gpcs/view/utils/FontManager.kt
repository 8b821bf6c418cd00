package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/**
 * 字体管理器，负责加载和缓存字体
 */
object FontManager {
    /**
     * Only one typeface is held. After the first load, every fontPath returns that same font.
     */
    private var cachedTypeface: Typeface? = null

    /**
     * 加载字体并缓存
     * @param context 上下文
     * @param fontPath 字体文件路径（如 "fonts/D-DIN-PRO-700-Bold.otf"）
     * @return 字体对象
     */
    fun loadFont(context: Context, fontPath: String = "fonts/D-DIN-PRO-700-Bold.otf"): Typeface {
        // 如果已经缓存了字体，直接返回
        return cachedTypeface ?: synchronized(FontManager::class.java) {
            // 双重检查锁
            cachedTypeface ?: Typeface.createFromAsset(context.applicationContext.assets, fontPath).also {
                // If createFromAsset throws, nothing is cached and the exception reaches the
                // caller, so the next call tries again.
                cachedTypeface = it
            }
        }
    }

    /**
     * 为 TextView 应用自定义字体
     * @receiver 目标 TextView
     * @param context 上下文
     * @param fontPath 字体路径
     */
    fun TextView.applyFont(context: Context, fontPath: String = "fonts/D-DIN-PRO-700-Bold.otf") {
        this.typeface = loadFont(context, fontPath)
    }
}
