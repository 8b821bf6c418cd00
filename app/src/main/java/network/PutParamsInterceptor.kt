package network

import android.content.Context
import app.json.JsonUtils
import app.network.NetworkManager
import com.google.gson.Gson
import java.nio.charset.Charset
import kl.d0_2
import kl.e0_2
import kl.s_2
import kl.y_2
import nl.m_2

class PutParamsInterceptor(private val context: Context): RequestInterceptor {


    /**
     * Same rules as the POST path: no body or a y_2 body leaves the request unchanged.
     */
    override fun intercept(request: d0_2, context: Context): d0_2 {

        var newRequest: d0_2 = request
        val requestBody: e0_2? = request.f()
        if (requestBody != null) {
            newRequest = if (requestBody is s_2)
                request.n()
                    .s(copyFormBody(requestBody).c())
                    .b()
            else if (requestBody is y_2) {
                request
            } else request.n().s(mergeIntoBody(requestBody)).b()
        }
        return newRequest
    }

    /**
     * Existing form fields are copied first, then every configured param is added after them.
     */
    private fun copyFormBody(formBody: s_2): s_2.a_2 {
        val builder: s_2.a_2 = s_2.a_2()

        var i: Int = 0
        val size: Int = formBody.e()
        if (i <= size) {
            while (true) {
                builder.b(formBody.b(i), formBody.c(i))
                if (i == size) break
                i++
            }
        }

        val currentParams: MutableMap<String, Any>? = NetworkManager.getInstance().requestConfig.params
        currentParams?.entries?.forEach { (key, value) ->
            builder.b(key, value.toString())
        }
        return builder
    }

    /**
     * Reads the whole body into memory. Configured params overwrite JSON fields with the same key,
     * and a new UTF-8 JSON body is returned.
     */
    private fun mergeIntoBody(body: e0_2): e0_2 {
        val buffer = m_2()
        body.writeTo(buffer)

        // UTF-8 is used when the body declares no content type.
        val charset = body.contentType()?.f(Charset.forName("UTF-8"))
            ?: Charset.forName("UTF-8")

        val json = buffer.g0(charset)

        // A blank body becomes an empty map. Example: an empty body with params {a:1} gives
        // {"a":1}.
        val params = (if (json.isNullOrBlank()) {
            HashMap()
        } else {
            JsonUtils.toMap(json)
        })

        // 初始化 newBody 为原始 body
        var newBody: e0_2 = body

        // A null result from toMap keeps the original body.
        if (params != null) {
            val currentParams: MutableMap<String, Any>? = NetworkManager.getInstance().requestConfig.params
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
