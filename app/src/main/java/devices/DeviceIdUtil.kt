/*
 * Collects device identifiers for the app: the Android ID, telephony IDs (device ID, IMEI per SIM
 * slot, MEID), the hardware serial, and a generated UUID kept in MMKV storage. Callers reach it
 * through the lazily created shared instance in the companion. Each telephony and serial read
 * first checks READ_PHONE_STATE and returns null when that permission is missing. The telephony
 * reads only run on API 28 and lower. Every read swallows exceptions and returns null, so callers
 * only ever see a value or null. The UUID is generated once and then read back from storage.
 */
package devices

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.ui.MmkvUtil as MMKVUtil
import java.util.UUID

class DeviceIdUtil {
    companion object {
        /**
         * MMKV key under which getUuid stores the generated identifier.
         */
        const val uuidCacheKey = "fx_uuid"
        @Volatile
        private var instance: DeviceIdUtil? = null
            @JvmName("lazyInstance") get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = DeviceIdUtil()
                        }
                    }
                }
                return field
            }

        /**
         * The lazy getter always fills the field before returning, so the !! here does not throw.
         */
        fun getInstance(): DeviceIdUtil {
            return instance!!
        }
    }

    /**
     * 获取设备的AndroidId
     *
     * @param context 上下文
     * @return String
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        //Androidid在设备首次启动时系统会随机生成一个64位的数字
        return try {
            // A failure while reading becomes null, the same result as a device with no Android
            // ID.
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Delegates to getUuid, so did and uuid always come from the same cached value.
     */
    fun getDid(): String {
        return getUuid()
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId(context: Context): String? {
        //获取设备的deviceId，在大部分设备上 deviceId 就是 IMEI 号码
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        var deviceid: String? = null
        try {
            // On API 29 and above this block is skipped, so the method returns null even when the
            // permission is granted.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                //不高于9.0
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceid = manager.deviceId
            }
        } catch (e: Exception) {
            //读取失败时返回null
        }
        return deviceid
    }

    fun getImeiWithFallback(context: Context): String? {
        // Both slots are queried even when slot 0 has a value. For example, slot 0 giving "" and
        // slot 1 giving "A1" returns "A1". Two blank results return null.
        val imei0 = getImeiBySlot(context, 0)
        val imei1 = getImeiBySlot(context, 1)
        return when {
            !imei0.isNullOrBlank() -> imei0
            !imei1.isNullOrBlank() -> imei1
            else -> null
        }
    }

    @SuppressLint("MissingPermission")
    fun getImeiBySlot(context: Context, slotIndex: Int): String? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        
        var imei: String? = null
        try {
            // Same API limit as getDeviceId: on API 29 and above the result is null for any slot.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                //不高于9.0
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                imei = manager.getImei(slotIndex)
            }
        } catch (e: Exception) {
            //读取失败时返回null
        }
        return imei
    }

    @SuppressLint("MissingPermission")
    fun getMeid(context: Context): String? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        var deviceid: String? = null
        try {
            // Only API 28 and lower read the MEID. Later versions return null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                //不高于9.0
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceid = manager.meid
            }
        } catch (e: Exception) {
            //读取失败时返回null
        }
        return deviceid
    }

    @SuppressLint("MissingPermission")
    fun getSerial(context: Context): String? {
        //需要android.permission.READ_PHONE_STATE权限才能读取到
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        var deviceid: String? = null
        try {
            // No SDK check is made here. Any exception from this call, including a security
            // exception, is swallowed and gives null.
            deviceid = Build.getSerial()
            // The platform reports an unavailable serial as "unknown", so that value is treated
            // the same as having no serial.
            if ("unknown" == deviceid) {
                deviceid = null
            }
        } catch (e: Exception) {
            //读取失败时返回null
        }
        return deviceid
    }

    /**
     * The first call generates the ID and persists it. Later calls return the stored string. If
     * storage throws, a new random value is returned and not saved, so the result can differ on
     * each call.
     */
    fun getUuid(): String {
        return try {
            val instance = MMKVUtil.getInstance()
            val cachedUuid = instance.getString(uuidCacheKey, "")
            if (cachedUuid.isBlank()) {
                val uuidToCache = "njia" + UUID.randomUUID()
                instance.putString(uuidCacheKey, uuidToCache)
                uuidToCache
            } else {
                cachedUuid
            }
        } catch (e: Exception) {
            "njia" + UUID.randomUUID()
        }
    }
}
