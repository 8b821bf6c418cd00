/*
 * Stateless helpers that read and rewrite URL strings with android.net.Uri, plus java.net decoding
 * and encoding. Blank input is returned unchanged or gives an empty or default result. The scheme,
 * host and file-name helpers catch parse errors, print them, and return null or the default name.
 */
package app.ui

import android.net.Uri
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object UriUtil {

    fun withQueryParams(url: String?, params: Map<String, String>?): String? {
        if (url.isNullOrBlank() || params.isNullOrEmpty()) return url
        val uri = Uri.parse(url)
        return Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.encodedAuthority).path(uri.path)
            .encodedFragment(uri.encodedFragment).apply {
                uri.queryParameterNames?.forEach { key ->
                    if (key !in params) uri.getQueryParameter(key)?.let { appendQueryParameter(key, it) }
                }
            }.apply {
                params.forEach { (key, value) -> appendQueryParameter(key, value) }
            }.build().toString()
    }

    /**
     * The default name is built anew on each call. Percent escapes are decoded first, then the
     * last path segment is taken, so ".../files/a%20b.pdf" gives "a b.pdf". A path ending in '/',
     * a path without '/', or a URL that cannot be parsed all yield the default.
     */
    fun fileNameFromUrl(url: String?, defaultName: String = "downloaded_${AppUtil.createUniqueId()}") : String {
        var fileName = defaultName
        if (!url.isNullOrBlank()) {
            try {
                val decodedUrl = URLDecoder.decode(url, "UTF-8")
                val path = URL(decodedUrl).path
                val lastSlash = path.lastIndexOf('/')
                if (lastSlash != -1 && lastSlash < path.length - 1) {
                    fileName = path.substring(lastSlash + 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fileName
    }

    fun getScheme(videoPath: String?): String? {
        if (videoPath.isNullOrEmpty()) return null
        return try {
            val uri = Uri.parse(videoPath)
            // Lowercased so callers can compare it directly; input with no scheme, such as a bare
            // path, gives null.
            uri.scheme?.lowercase()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getHost(videoPath: String?): String? {
        if (videoPath.isNullOrEmpty()) return null
        return try {
            val uri = Uri.parse(videoPath)
            uri.host?.lowercase()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getQueryParams(url: String?): Map<String, String?> {
        val params = mutableMapOf<String, String?>()
        if (url.isNullOrBlank()) return params
        val uri = Uri.parse(url)
        // Each key maps to its first value only; later values of repeated keys are dropped.
        for (key in uri.queryParameterNames) {
            val value = uri.getQueryParameter(key)
            params[key] = value
        }
        return params
    }

    fun replaceQueryParam(originalUrl: String, paramKey: String, newParamValue: String): String {
        if (originalUrl.isBlank()) return originalUrl
        val uri = Uri.parse(originalUrl)
        // Everything from the first '?' on is dropped and the query is rebuilt from the parsed
        // parameters.
        val encodedUrl = originalUrl.split("?").firstOrNull() ?: originalUrl
        fun formatEntry(entry: Map.Entry<*, *>) = "${entry.key}=${entry.value}"
        val params = uri.queryParameterNames.associateWith {
            URLEncoder.encode(uri.getQueryParameter(it), StandardCharsets.UTF_8.name())
        }.toMutableMap().apply {
            this[paramKey] = URLEncoder.encode(newParamValue,StandardCharsets.UTF_8.name())
        }.entries.joinToString("&", transform = ::formatEntry)
        return if (params.isNotBlank()) "$encodedUrl?$params" else encodedUrl
    }

    fun removeQueryParam(originalUrl: String, paramToRemove: String): String {
        val uri = Uri.parse(originalUrl) ?: return originalUrl
        val queryParameterNames = uri.queryParameterNames.toList()
        // When the key is absent, the original string comes back untouched rather than rebuilt.
        if (!queryParameterNames.contains(paramToRemove)) {
            return originalUrl
        }
        // buildUpon keeps scheme, authority, path and fragment. Every value of each remaining key
        // is re-added in order, and all values of the removed key are dropped.
        val newUriBuilder = uri.buildUpon().clearQuery()
        for (name in queryParameterNames) {
            if (name != paramToRemove) {
                val values = uri.getQueryParameters(name)
                for (value in values) {
                    newUriBuilder.appendQueryParameter(name, value)
                }
            }
        }
        return newUriBuilder.build().toString()
    }
}
