package app.ui

import java.math.BigDecimal
import java.math.RoundingMode

object MoneyFormatter {

    /**
     * Cents to yuan text as CustomPriceView shows it: 12345 gives "123.45", 12350 "123.5",
     * 12300 "123"; null gives "0".
     */
    fun formatCents(cents: Long?): String {
        val text = BigDecimal(cents ?: 0L).divide(BigDecimal(100), 2, RoundingMode.DOWN).toString()
        return when {
            text.endsWith(".00") -> text.substring(0, text.length - 3)
            text.endsWith("0") -> text.substring(0, text.length - 1)
            else -> text
        }
    }
}
