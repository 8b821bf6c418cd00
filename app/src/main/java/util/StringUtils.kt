package util

import android.util.Log

/**
 * Logs a detail URL just before it is opened.
 */
object StringUtils {

    fun logUrl(url: String) {
        Log.d("StringUtils", "open url: $url")
    }
}
