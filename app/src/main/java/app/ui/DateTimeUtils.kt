/*
 * Formats millisecond timestamps with the default locale and time zone, and shows 今天 for a
 * timestamp on the current local day instead of its MM月dd日 date.
 */
package app.ui

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    /**
     * 毫秒时间戳按 pattern 格式化（本地时区）
     */
    fun formatMillis(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /**
     * 毫秒时间戳是否是今天
     */
    fun isToday(millis: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        // Year and day-of-year must both match; day-of-year alone would count the same date last
        // year as today.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 今天显示“今天”，其他日期显示“MM月dd日”（毫秒时间戳）
     */
    fun formatDateOrToday(millis: Long): String =
        if (isToday(millis)) "今天" else formatMillis(millis, "MM月dd日")
}
