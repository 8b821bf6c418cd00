/*
 * Adds the network config's common parameters to a PUT body in the same way the POST interceptor
 * does, keeping PUT as the method of the rebuilt request. Form bodies get their pairs copied with
 * the common ones appended, and multipart bodies are returned unchanged. Other bodies are parsed
 * as JSON, merged and written back.
 */
package network

import android.content.Context
import app.json.JsonUtils
import app.network.NetworkManager
import com.google.gson.Gson
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer

class PutParamsInterceptor(private val context: Context): RequestInterceptor {


    override fun intercept(request: Request, context: Context): Request {

        var newRequest: Request = request
        val requestBody: RequestBody? = request.body
        if (requestBody != null) {
            // Rebuilding through put() sets the method and body together, so the request stays a
            // PUT.
            newRequest = if (requestBody is FormBody)
                request.newBuilder()
                    .put(copyFormBody(requestBody).build())
                    .build()
            else if (requestBody is MultipartBody) {
                request
            } else request.newBuilder().put(mergeIntoBody(requestBody)).build()
        }
        return newRequest
    }

    private fun copyFormBody(formBody: FormBody): FormBody.Builder {
        val builder: FormBody.Builder = FormBody.Builder()

        var i: Int = 0
        val size: Int = formBody.size
        // Copies pairs in index order, and only when the form is non-empty.
        if (i < size) {
            while (true) {
                builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i))
                if (i == size - 1) break
                i++
            }
        }

        val currentParams: Map<String, Any>? = NetworkManager.getInstance().config.commonParams
        currentParams?.entries?.forEach { (key, value) ->
            builder.addEncoded(key, value.toString())
        }
        return builder
    }

    private fun mergeIntoBody(body: RequestBody): RequestBody {
        val buffer = Buffer()
        body.writeTo(buffer)

        val charset = body.contentType()?.charset(Charset.forName("UTF-8"))
            ?: Charset.forName("UTF-8")

        val json = buffer.readString(charset)

        // Blank text yields an empty map, so the new body carries only the common parameters.
        val params = (if (json.isNullOrBlank()) {
            HashMap()
        } else {
            JsonUtils.toMap(json)
        })

        // 初始化 newBody 为原始 body
        var newBody: RequestBody = body

        // When the parse gives null, the original body is returned as it came in.
        if (params != null) {
            val currentParams: Map<String, Any>? = NetworkManager.getInstance().config.commonParams
            // A body key equal to a common key is overwritten by the common value.
            currentParams?.entries?.forEach { (key, value) ->
                params[key] = value
            }
            val newJson = Gson().toJson(params).toString()
            if (!newJson.isBlank()) {
                newBody = JsonRequestBody.create(newJson)
            }
        }

        return newBody
    }
}
