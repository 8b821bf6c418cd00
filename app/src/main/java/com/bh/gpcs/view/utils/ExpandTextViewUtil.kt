/*
 * Provides lazily created sans-serif typefaces at weights 400, 500 and 600, and TextView
 * extensions that apply them only when the current typeface differs, plus a setter that puts
 * zero-width spaces between characters.
 */
package com.bh.gpcs.view.utils

import android.graphics.Typeface
import android.widget.TextView

/** 常规字重（400） */
val regularTypeface: Typeface by lazy {
    Typeface.create(Typeface.SANS_SERIF, 400, false)
}

/** 中号字重（500） */
val mediumTypeface: Typeface by lazy {
    Typeface.create(Typeface.SANS_SERIF, 500, false)
}

/** 半粗体字重（600） */
val semiBoldTypeface: Typeface by lazy {
    Typeface.create(Typeface.SANS_SERIF, 600, false)
}

/** 设置文字，多于一个字符时以零宽空格分隔各字符 */
fun TextView.setSpacedText(text: String?) {
    // Null or blank input returns early and leaves the previous text in place.
    if (text.isNullOrBlank()) return
    if (text.length <= 1) {
        this.text = text
    } else {
        this.text = text.toCharArray().joinToString("\u200B")
    }
}

/** 设置字体为中号加粗 */
fun TextView.applyMediumTypeface() {
    if (typeface != mediumTypeface) typeface = mediumTypeface
}

/** 设置字体为半粗体加粗 */
fun TextView.applySemiBoldTypeface() {
    if (typeface != semiBoldTypeface) typeface = semiBoldTypeface
}

/** 设置字体为普通体粗细 */
fun TextView.applyRegularTypeface() {
    if (typeface != regularTypeface) typeface = regularTypeface
}
