package network

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kl.e0_2
import kl.x_2
import nl.n_2
import okhttp3.internal.Util

class JsonRequestBody(val content: String) : e0_2() {

    override fun contentType(): x_2? {
        return MEDIA_TYPE
    }

    @Throws(IOException::class)
    override fun writeTo(sink: n_2) {
        // Encoded as UTF-8 on every write, matching the charset in MEDIA_TYPE.
        val contentBytes = content.toByteArray(UTF8)
        // Offset 0 with the full length always passes this check.
        Util.checkOffsetAndCount(contentBytes.size.toLong(), 0, contentBytes.size.toLong())
        sink.write(contentBytes, 0, contentBytes.size)
    }

    companion object {
        private val MEDIA_TYPE: x_2? = x_2.i.d("application/json; charset=utf-8")
        private val UTF8: Charset = StandardCharsets.UTF_8

        fun create(content: String): e0_2 {
            return JsonRequestBody(content)
        }
    }
}
