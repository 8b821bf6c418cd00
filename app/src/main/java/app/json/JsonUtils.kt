/*
 * Turns JSON object text into a string-keyed map with Gson.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {

    /**
     * JSON 对象转 Map；不是 JSON 对象时返回 null
     */
    fun toMap(json: String?): HashMap<String, Any>? = try {
        // When the target type is Any, Gson reads numbers as Double.
        Gson().fromJson<HashMap<String, Any>>(json, object : TypeToken<HashMap<String, Any>>() {}.type)
    } catch (e: Exception) {
        null
    }
}
