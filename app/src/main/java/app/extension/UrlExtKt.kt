/*
 * Appends a query parameter to a URL string unless that key already has a non-blank value.
 */
package app.extension

import android.net.Uri

/**
 * URL 参数追加扩展
 */
fun String.appendQueryParam(keyTitle: String, value: String?): String {
    val uri = Uri.parse(this)
    val builder = uri?.buildUpon()

    // 仅当原参数为空且 value 非空时追加参数
    val currentValue = uri?.getQueryParameter(keyTitle) ?: ""
    // A null or blank value returns the string unchanged.
    return if (currentValue.isBlank() && !value.isNullOrBlank()) {
        builder?.appendQueryParameter(keyTitle, value)?.build()?.toString() ?: ""
    } else {
        this
    }
}
