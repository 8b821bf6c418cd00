/*
 * Builds identification strings for requests: a device description as JSON, a statistics payload
 * tied to the hashed user id, an eight-character random id and an MD5-based unique id. The device
 * id comes from PhoneParamsManager, and the user id comes from CacheInfUtil.
 */
package com.bh.gpcs.view.utils

import android.os.Build
import app.ui.Md5Utils
import com.bh.gpcs.model.DeviceModel
import com.bh.gpcs.model.StiDataModel
import com.google.gson.Gson
import devices.PhoneParamsManager
import java.security.SecureRandom
import java.util.Random
import java.util.UUID

object DeviceInfoUtil {
    /**
     * 生成设备信息
     *
     */
    fun getDeviceJson(): String {
        val mDevice = DeviceModel()
        mDevice.chId = "llw"
        mDevice.debd = Build.DEVICE //设备信息参数
        mDevice.did = PhoneParamsManager.getInstance().getParamByType("device_id") // 设备唯一id
        mDevice.firm = Build.BRAND //厂商
        mDevice.dml = Build.MODEL//机型
        // The version code is a fixed 100 and is not read from the installed package.
        mDevice.verCode = 100//app当前版本号
        mDevice.sysver = Build.VERSION.RELEASE
        return Gson().toJson(mDevice)
    }

    // 生成8个随机字符或数字
    fun randomId(): String {
        // Each of the 8 positions is a letter or a digit with even odds. An Int is appended as its
        // decimal digit, giving results such as "k3b70qxz".
        val random: Random = SecureRandom.getInstance("SHA1PRNG")
        var randomId = ""
        for (i in 0 until 8) {
            random.nextBoolean().apply {
                randomId += if (this) {
                    // 生成字母 a-z (97-122)
                    (97 + random.nextInt(26)).toChar()
                } else {
                    // 生成数字 0-9
                    random.nextInt(10)
                }
            }
        }
        return randomId
    }

    /**
     * 创建统计信息json
     *
     * @param source 统计来源
     */
    fun buildStatisticsJson(source: String): String? {
        val statisticsModel = StiDataModel()
        // The user id is MD5-hashed before it is stored, and a blank id leaves umId unset.
        if (!CacheInfUtil.getInstance().getUserId().isBlank()) {
            statisticsModel.umId = Md5Utils.md5Hex(CacheInfUtil.getInstance().getUserId())
        }
        if (!source.isBlank()) {
            statisticsModel.source = source
        }
        return Gson().toJson(statisticsModel)
    }

    /**
     * 利用md5 生成唯一id
     */
    fun generateUniqueId(): String {
        // The millisecond time plus a random UUID form the input, so two calls in the same
        // millisecond still differ before hashing.
        val timeStr = System.currentTimeMillis().toString() + "/" + UUID.randomUUID()
        return Md5Utils.md5Hex(timeStr)
    }
}
