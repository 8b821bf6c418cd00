/*
 * Text view that applies a typeface loaded from assets/fonts, either from the fontName XML
 * attribute during construction or through a later call to setCustomFont. Loaded typefaces are
 * kept per view in a map of weak references. A repeat call on the same view reuses a typeface
 * until it is garbage collected.
 */
package com.bh.gpcs.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bh.gpcs.R
import java.lang.ref.WeakReference

/**
 * 自定义字体 TextView
 * 支持通过 XML 属性或代码动态设置 assets/fonts 目录下的字体
 */
class CustomFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 字体缓存，避免重复加载
    private val fontCache = HashMap<String, WeakReference<Typeface>>()

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.k
            )
            // A blank or missing name leaves the default typeface in place.
            typedArray.getString(R.styleable.k_fontName)?.takeIf { it.isNotBlank() }
                ?.let { fontName -> setCustomFont(fontName)  }
            typedArray.recycle()
        }
    }

    /**
     * 从缓存获取 Typeface
     */
    private fun getCachedTypeface(fontName: String): Typeface? {
        return fontCache[fontName]?.get()  // 如果已回收则返回null
    }

    /**
     * 从 assets 目录加载字体文件
     */
    private fun loadTypeface(fontName: String): Typeface? {
        try {
            // Any failure, such as a missing file, is printed and the method returns null.
            return Typeface.createFromAsset(context.assets, "fonts/$fontName")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 设置自定义字体
     * @param fontName 字体文件名（没有 .ttf/.otf 后缀时补上 .ttf）
     */
    fun setCustomFont(fontName: String) {

        // 确保字体名以 .ttf 或 .otf 结尾
        val finalFontName = if (fontName.endsWith(".ttf") || fontName.endsWith(".otf")) {
            fontName
        } else {
            "$fontName.ttf"
        }

        // For example, "Title" becomes "Title.ttf" and loads from fonts/Title.ttf. If the cached
        // weak reference has been cleared, the code falls through to a fresh load.
        val typeface = getCachedTypeface(finalFontName) ?: loadTypeface(finalFontName)
        typeface?.let {
            setTypeface(it)
            // Whenever a typeface is applied, the text color is reset to #222222, replacing any
            // XML color. If loading fails, neither the typeface nor the color changes.
            setTextColor(Color.parseColor("#222222"))

            fontCache[finalFontName] = WeakReference(it) } // 弱引用缓存
    }


}
