/*
 * Wraps the default MMKV store in a lazily created singleton. Primitives and byte arrays are
 * stored directly, while objects and lists are stored as Gson JSON strings in the same key space.
 * Object and list writes go through putString, and reads go through getString with an empty
 * default. As a result, a missing key and a stored empty string both give the caller's default.
 * Parse failures are printed and turned into the default rather than thrown, and passing a null
 * object or list removes the key.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

/// MMKV 键值存储工具
class MmkvUtil {

    private val kv: MMKV
    private val gson = Gson()

    companion object {
        @Volatile
        private var instance: MmkvUtil? = null // 静态单例

        // The volatile read skips locking once the instance exists. The second check inside
        // synchronized stops two threads that both saw null from each creating an instance.
        fun getInstance(): MmkvUtil = instance ?: synchronized(this) { // 双重校验锁
            instance ?: MmkvUtil().also { instance = it }
        }
    }


    init {
        // The default store is opened here, so MMKV must already be initialized before the first
        // getInstance call.
        kv = MMKV.defaultMMKV()
    }

    /**
     * 存储基本类型数据
     */
    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun putFloat(key: String, value: Float) {
        kv.encode(key, value)
    }

    fun putDouble(key: String, value: Double) {
        kv.encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    /**
     * 存储二进制数据
     */
    fun putBytes(key: String, value: ByteArray) {
        kv.encode(key, value)
    }

    /**
     * 存储对象数据
     */
    fun <T> putObject(key: String, obj: T?) {
        // Removing the key instead of writing JSON "null" means a later read returns the caller's
        // default.
        if (obj == null) {
            remove(key)
            return
        }
        putString(key, gson.toJson(obj))
    }

    /**
     * 存储列表数据
     */
    fun <T> putList(key: String, list: List<T>?) {
        if (list == null) {
            remove(key)
            return
        }
        putString(key, gson.toJson(list))
    }

    /**
     * decodeString can return null, and the elvis operator keeps the result non-null.
     */
    fun getString(key: String, defaultValue: String = ""): String = kv.decodeString(key, defaultValue) ?: defaultValue

    fun getInt(key: String, defaultValue: Int = 0): Int = kv.decodeInt(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f): Float = kv.decodeFloat(key, defaultValue)

    fun getDouble(key: String, defaultValue: Double = 0.0): Double = kv.decodeDouble(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long = kv.decodeLong(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = kv.decodeBool(key, defaultValue)

    /**
     * 获取二进制数据
     */
    fun getBytes(key: String, default: ByteArray? = null): ByteArray? = kv.decodeBytes(key, default)

    /**
     * 获取对象数据
     */
    inline fun <reified T> getAny(key: String, defaultValue: T? = null): T? {
        // A missing key reads as "", so it returns defaultValue without parsing.
        val json = getString(key)
        if (json.isEmpty()) {
            return defaultValue
        }

        return try {
            // A fresh Gson is built here because a public inline function cannot access the
            // private gson field.
            val gson = Gson()
            // T::class.java carries no generic arguments, so generic types lose their element
            // types here; use getObject with a Type, or getList, for those.
            gson.fromJson(json, T::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * 获取对象数据
     */
    fun <T> getObject(key: String, type: Type, defaultValue: T? = null): T? {
        val json = getString(key)
        if (json.isEmpty()) {
            return defaultValue
        }

        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * 获取列表数据
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getList(key: String, defaultValue: List<T> = emptyList()): List<T> {
        val json = getString(key)
        if (json.isEmpty()) {
            return defaultValue
        }

        return try {
            // The anonymous TypeToken subclass records List<T> with the reified T, so Gson knows
            // the element type.
            val type = object : TypeToken<List<T>>() {}.type
            // Gson yields null for JSON "null", and the elvis operator turns that into the
            // default.
            Gson().fromJson<List<T>>(json, type) ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * 移除数据
     */
    fun remove(key: String) = kv.removeValueForKey(key)

    /**
     * 批量移除
     */
    fun removeKeys(keys: List<String>) = kv.removeValuesForKeys(keys.toTypedArray())

    /**
     * 清空所有数据
     */
    fun clearAll() = kv.clearAll()

    /**
     * 移除除指定外的所有数据
     */
    fun removeKeysExcept(keys: List<String>) {
        // For example, with stored keys a, b and c and keys = [b], a and c are removed. Names in
        // keys that are not stored have no effect.
        val keysToRemove = allKeys.filterNot { it in keys.toSet() }
        removeKeys(keysToRemove)
    }

    /**
     * 检查键是否存在
     */
    fun containsKey(key: String): Boolean = kv.containsKey(key)

    /**
     * A null key array from MMKV maps to an empty list.
     */
    val allKeys: List<String>
        get() = kv.allKeys()?.toList() ?: mutableListOf()

    /**
     * 存储空间信息
     */
    val actualSize: Long
        get() = kv.actualSize()

    val totalSize: Long
        get() = kv.totalSize()

    /**
     * 获取 MMKV 实例
     */
    fun getMmkvWithId(mmapID: String): MMKV {
        // Returns a separate store by id, not kv, so values written there are not seen by this
        // class's getters.
        return MMKV.mmkvWithID(mmapID)
    }

    fun getMmkvWithIdAndMode(mmapID: String, mode: Int): MMKV {
        return MMKV.mmkvWithID(mmapID, mode)
    }
}
