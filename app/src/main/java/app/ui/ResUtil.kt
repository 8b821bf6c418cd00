/*
 * Reads string, string-array, drawable, color and dimension resources, catching any exception,
 * such as an unknown resource id, and returning a fallback instead. Most methods take a
 * caller-supplied default. getStringFormatted falls back to "", getStringArray to an empty array,
 * and getDrawable prints the stack trace and returns null.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

object ResUtil {

    fun getString(context: Context, resId: Int, default: String = ""): String {
        return try {
            context.getString(resId)
        } catch (_: Exception) {
            default
        }
    }

    fun getStringFormatted(context: Context, resId: Int, vararg args: Any): String {
        return try {
            // A mismatch between args and the format in the resource also lands in the catch and
            // yields "".
            context.getString(resId, *args)
        } catch (_: Exception) {
            ""
        }
    }

    fun getStringArray(context: Context, resId: Int): Array<String> {
        return try {
            context.resources.getStringArray(resId)
        } catch (_: Exception) {
            arrayOf()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawable(context: Context, resId: Int): Drawable? {
        return try {
            context.getDrawable(resId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getColor(context: Context, resId: Int, default: Int = Color.BLACK): Int {
        return try {
            context.getColor(resId)
        } catch (_: Exception) {
            default
        }
    }

    fun getDimensionPixelSize(context: Context, resId: Int, default: Int = 0): Int {
        return try {
            // The dimension is converted to pixels for the context's display metrics and rounded
            // to a whole size.
            context.resources.getDimensionPixelSize(resId)
        } catch (_: Exception) {
            default
        }
    }
}
