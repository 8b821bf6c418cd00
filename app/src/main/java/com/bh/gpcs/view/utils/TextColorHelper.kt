package com.bh.gpcs.view.utils

import android.graphics.Color
import android.widget.TextView

object TextColorHelper {

    /** True when the text view currently shows the colour given as "#RRGGBB". */
    fun matchesTextColor(textView: TextView, hex: String): Boolean =
        textView.currentTextColor == Color.parseColor(hex)
}
