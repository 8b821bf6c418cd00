package track

import android.util.Log

/**
 * One tracking event: a name and numeric parameters, written to the log on report().
 */
class NFBuilder {
    private var eventName = ""
    private val params = LinkedHashMap<String, Long>()

    fun setEventName(name: String): NFBuilder {
        eventName = name
        return this
    }

    fun addParams(key: String, value: Long): NFBuilder {
        params[key] = value
        return this
    }

    fun report() {
        Log.i("NFBuilder", "$eventName $params")
    }
}
