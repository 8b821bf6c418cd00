/*
 * Wraps android.util.Log: every overload ends in a debug, info or error call, and uses the tag
 * gpcs when none is passed.
 */
package app.ui

import android.util.Log

/**
 * 日志输出（android.util.Log），未给 TAG 时用 DEFAULT_TAG
 */
object Logger {
    private const val DEFAULT_TAG = "gpcs"

    fun log(msg: String?) = log(DEFAULT_TAG, msg)

    fun log(tag: String, msg: String?) {
        // Kotlin's toString on a null message gives the text null, so a null message is still
        // logged.
        Log.d(tag, msg.toString())
    }

    fun logWithTag(tag: String, msg: String?) = log(tag, msg)

    fun d(tag: String, msg: String?) = log(tag, msg)

    fun info(msg: String?) {
        Log.i(DEFAULT_TAG, msg.toString())
    }

    fun e(msg: String?) = error(DEFAULT_TAG, msg)

    fun error(msg: String?) = error(DEFAULT_TAG, msg)

    fun error(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
