/*
 * Keeps one shared snapshot of device identifiers, a PhoneParamsModel held in the companion, and
 * mirrors it as JSON in MMKV under mobileInfoKey. initPhoneParams, getParamByType and updateParams
 * each load that JSON, or build a new model seeded with uuid and did. initPhoneParams always
 * reloads. The other two load only when the snapshot is null. updateParams re-reads the hardware
 * identifiers through DeviceIdUtil and writes the whole model back to storage. The two map getters
 * only read the snapshot. getParamsMapWithContext also fills null fields with live reads but does
 * not store them.
 */
package devices

import android.content.Context
import app.ui.MmkvUtil as MMKVUtil
import com.bh.gpcs.devices.PhoneParamsModel
import com.google.gson.Gson
import java.util.HashMap

class PhoneParamsManager{

    companion object {
        const val oaidKey = "oaid"
        const val androidIdKey = "android_id"
        const val imeiKey = "imei"
        const val meidKey = "meid"
        const val serialKey = "serial"
        const val uuidKey = "uuid"
        const val didKey = "did"
        const val deviceIdKey = "device_id"
        /**
         * Lives in the companion, so one snapshot is shared across the process no matter how many
         * managers exist.
         */
        @Volatile
        var phoneParams: PhoneParamsModel? = null
            get() = field
            set(value) {
                field = value
            }

        /**
         * Same double-checked lazy creation as DeviceIdUtil. getInstance cannot see null because
         * the getter always fills the field.
         */
        @Volatile
        private var instance: PhoneParamsManager? = null
            @JvmName("lazyInstance") get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = PhoneParamsManager()
                        }
                    }
                }
                return field
            }

        fun getInstance(): PhoneParamsManager {
            return instance!!
        }

        /**
         * MMKV key holding the JSON form of the snapshot.
         */
        const val mobileInfoKey = "fx_mobile_inf"
    }

    fun initPhoneParams() {
        //返回json的方式
        var cacheStr = MMKVUtil.getInstance().getString(mobileInfoKey)
        // Cleared first so that a parse failure leaves null, which sends control to the rebuild
        // below.
        phoneParams = null
        if (cacheStr.isNotEmpty()){
            try {
                phoneParams = Gson().fromJson(cacheStr, PhoneParamsModel::class.java)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // A missing or unparseable cache produces a fresh model with only uuid and did set. It is
        // saved right away so the next load finds the same IDs.
        if (phoneParams == null) {
            phoneParams = PhoneParamsModel()
            phoneParams?.uuid = DeviceIdUtil.getInstance().getUuid()
            phoneParams?.did = DeviceIdUtil.getInstance().getDid()
            MMKVUtil.getInstance().putObject(mobileInfoKey, phoneParams)
        }
    }

    /**
     * Loads the snapshot lazily with the same steps as initPhoneParams. A type that matches no
     * key, or a field that is null, returns "". For example, getParamByType("imei") before any
     * updateParams gives "".
     */
    fun getParamByType(type: String): String {
        if (phoneParams == null) {
            //返回json的方式
            var cacheStr = MMKVUtil.getInstance().getString(mobileInfoKey)
            phoneParams = null
            if (cacheStr.isNotEmpty()){
                try {
                    phoneParams = Gson().fromJson(cacheStr, PhoneParamsModel::class.java)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            if (phoneParams == null) {
                phoneParams = PhoneParamsModel()
                phoneParams?.uuid = DeviceIdUtil.getInstance().getUuid()
                phoneParams?.did = DeviceIdUtil.getInstance().getDid()
                MMKVUtil.getInstance().putObject(mobileInfoKey, phoneParams)
            }
        }
        // deviceIdKey can be looked up here, even though both map getters leave device_id out.
        return when (type) {
            oaidKey -> phoneParams?.oaid ?: ""
            imeiKey -> phoneParams?.imei ?: ""
            androidIdKey -> phoneParams?.android_id ?: ""
            meidKey -> phoneParams?.meid ?: ""
            serialKey -> phoneParams?.serial ?: ""
            deviceIdKey -> phoneParams?.deviceId ?: ""
            uuidKey -> phoneParams?.uuid ?: ""
            didKey -> phoneParams?.did ?: ""
            else -> ""
        }
    }

    /**
     * Reads only the in-memory snapshot and never loads it, so before any load all seven values
     * are "".
     */
    fun getParamsMap(): HashMap<String, String> {
        val oaid = phoneParams?.oaid ?: ""
        val imei = phoneParams?.imei ?: ""
        val androidId = phoneParams?.android_id ?: ""
        val meid = phoneParams?.meid ?: ""
        val serial = phoneParams?.serial ?: ""
        val uuid = phoneParams?.uuid ?: ""
        val did = phoneParams?.did ?: ""
        //不包含 device_id
        return hashMapOf(
            oaidKey to oaid,
            imeiKey to imei,
            androidIdKey to androidId,
            meidKey to meid,
            serialKey to serial,
            uuidKey to uuid,
            didKey to did
        )
    }

    fun getParamsMapWithContext(context: Context): HashMap<String, String> {
        //如果没权限，将读不到 imei、meid和serial，返回null
        val oaid = phoneParams?.oaid ?: ""
        // The elvis fallback only runs when the field is null. updateParams stores "" when a read
        // fails, so after an update these live reads are skipped and "" is returned.
        val imei = phoneParams?.imei ?: DeviceIdUtil.getInstance().getImeiWithFallback(context) ?: ""
        val androidId = phoneParams?.android_id ?: DeviceIdUtil.getInstance().getAndroidId(context) ?: ""
        val meid = phoneParams?.meid ?: DeviceIdUtil.getInstance().getMeid(context) ?: ""
        val serial = phoneParams?.serial ?: DeviceIdUtil.getInstance().getSerial(context) ?: ""
        // The live values fetched here are not written into phoneParams or to storage.
        val uuid = phoneParams?.uuid ?: DeviceIdUtil.getInstance().getUuid()
        val did = phoneParams?.did ?: DeviceIdUtil.getInstance().getDid()
        //不包含 device_id
        return hashMapOf(
            oaidKey to oaid,
            imeiKey to imei,
            androidIdKey to androidId,
            meidKey to meid,
            serialKey to serial,
            uuidKey to uuid,
            didKey to did
        )
    }

    /**
     * Loads the snapshot if needed, applies the given oaid, refreshes each hardware identifier,
     * then persists the whole model.
     */
    fun updateParams(context: Context, oaid: String?) {
        if (phoneParams == null) {
            //返回json的方式
            var cacheStr = MMKVUtil.getInstance().getString(mobileInfoKey)
            phoneParams = null
            if (cacheStr.isNotEmpty()){
                try {
                    phoneParams = Gson().fromJson(cacheStr, PhoneParamsModel::class.java)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // Unlike the other loaders, this branch does not save immediately, because the
            // putObject at the end covers it.
            if (phoneParams == null) {
                phoneParams = PhoneParamsModel()
                phoneParams?.uuid = DeviceIdUtil.getInstance().getUuid()
                phoneParams?.did = DeviceIdUtil.getInstance().getDid()
            }
        }
        // A null or blank oaid keeps whatever oaid the snapshot already holds.
        if (oaid != null && !oaid.isBlank()) {
            phoneParams?.oaid = oaid
        }
        // These fields are overwritten on every call. If the permission was revoked or the API
        // level blocks the read, a previously cached value is replaced with "".
        phoneParams?.imei = DeviceIdUtil.getInstance().getImeiWithFallback(context) ?: ""
        phoneParams?.android_id = DeviceIdUtil.getInstance().getAndroidId(context) ?: ""
        phoneParams?.meid = DeviceIdUtil.getInstance().getMeid(context) ?: ""
        phoneParams?.deviceId = DeviceIdUtil.getInstance().getDeviceId(context) ?: ""
        phoneParams?.serial = DeviceIdUtil.getInstance().getSerial(context) ?: ""
        // Persists the updated model so the next initPhoneParams or lazy load restores these
        // values.
        MMKVUtil.getInstance().putObject(mobileInfoKey, phoneParams)
    }

}
