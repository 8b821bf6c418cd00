/*
 * Thin pass-through to ContextCompat.checkSelfPermission for a permission name string; nothing is
 * requested here.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionCompat {
    /** 返回 PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED */
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
