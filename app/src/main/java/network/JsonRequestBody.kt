/*
 * Wraps a JSON string as an OkHttp request body whose content type declares UTF-8 JSON, and writes
 * the encoded string to the sink in one call. The POST and PUT params interceptors build one
 * through create when they rewrite a body.
 */
package network

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.checkOffsetAndCount
import okio.BufferedSink

class JsonRequestBody(val content: String) : RequestBody() {

    override fun contentType(): MediaType? {
        return MEDIA_TYPE
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Encoded as UTF-8 on every write, matching the charset in MEDIA_TYPE.
        val contentBytes = content.toByteArray(UTF8)
        // Offset 0 with the full length always passes this check.
        checkOffsetAndCount(contentBytes.size.toLong(), 0, contentBytes.size.toLong())
        sink.write(contentBytes, 0, contentBytes.size)
    }

    companion object {
        /**
         * Parsed once and shared by every instance.
         */
        private val MEDIA_TYPE: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        private val UTF8: Charset = StandardCharsets.UTF_8

        /**
         * Gives callers the plain RequestBody type.
         */
        fun create(content: String): RequestBody {
            return JsonRequestBody(content)
        }
    }
}
