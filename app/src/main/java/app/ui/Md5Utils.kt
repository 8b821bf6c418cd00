/*
 * MD5 of UTF-8 text as 32 lowercase hex digits, two per byte.
 */
package app.ui

import java.security.MessageDigest

object Md5Utils {

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
