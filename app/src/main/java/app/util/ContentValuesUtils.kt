/*
 * Converts key/value pairs into an Android ContentValues, calling the put overload that matches
 * each value's runtime type.
 */
package app.util

import android.content.ContentValues

fun toContentValues(vararg pairs: Pair<String, Any?>): ContentValues {
    val cv = ContentValues(pairs.size)
    for (p in pairs) {
        // Null goes through putNull. Any other unsupported type, such as a List, throws
        // IllegalArgumentException naming the class and the key. A repeated key keeps its last
        // value.
        when (val v = p.second) {
            null -> cv.putNull(p.first)
            is String -> cv.put(p.first, v)
            is Int -> cv.put(p.first, v)
            is Long -> cv.put(p.first, v)
            is Boolean -> cv.put(p.first, v)
            is Float -> cv.put(p.first, v)
            is Double -> cv.put(p.first, v)
            is ByteArray -> cv.put(p.first, v)
            is Byte -> cv.put(p.first, v)
            is Short -> cv.put(p.first, v)
            else -> throw IllegalArgumentException("Illegal value type ${v.javaClass.canonicalName} for key \"${p.first}\"")
        }
    }
    return cv
}
