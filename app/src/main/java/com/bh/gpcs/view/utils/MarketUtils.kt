/*
 * Opens an app's detail page in a store chosen by device brand. getBrand yields a brand name, and
 * openMarket maps it to a MarketConfig, using yingyongbao for unknown brands. openMarket pins a
 * VIEW intent to that store's package. If nothing resolves, it retries with yingyongbao, then
 * falls back to the web page or a toast. Exceptions follow the same web-or-toast choice.
 */
package com.bh.gpcs.view.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.util.Properties

object MarketUtils {
    /**
     * deepLink holds one %s that String.format fills with the target package name.
     */
    data class MarketConfig(
        val packageName: String,
        val deepLink: String
    )

    // 配置各个厂商的商店包名和跳转格式
    val marketConfigs = mapOf(
        "huawei" to MarketConfig(
            packageName = "com.huawei.appmarket",  // 华为应用市场
            deepLink = "appmarket://details?id=%s"
        ),
        "xiaomi" to MarketConfig(
            packageName = "com.xiaomi.market",      // 小米应用商店
            deepLink = "miui://appmarket/detail?id=%s"
        ),
        "oppo" to MarketConfig(
            packageName = "com.oppo.market",        // OPPO应用商店
            deepLink = "oppomarket://details?packagename=%s"
        ),
        "vivo" to MarketConfig(
            packageName = "com.vivo.market",        // vivo应用商店
            deepLink = "vivomarket://details?id=%s"
        ),
        "samsung" to MarketConfig(
            packageName = "com.sec.android.app.samsungapps", // 三星应用商店包名
            deepLink = "samsungapps://ProductDetail/%s"
        ),
        "meizu" to MarketConfig(
            packageName = "com.meizu.mstore",     // 魅族应用商店
            deepLink = "mstore://details?package_name=%s"
        ),
        "yingyongbao" to MarketConfig(
            packageName = "com.tencent.android.qqdownloader",  // 应用宝包名
            deepLink = "market://details?id=%s"
        )
    )

    fun getBrand(): String {
        var brand = Build.BRAND ?: Build.MANUFACTURER ?: ""
        /**
         * Aliases match case-insensitively; other brands keep their case, e.g. "Xiaomi" stays
         * "Xiaomi", and openMarket lowercases it later.
         */
        when (brand.lowercase()) {
            "honor" -> brand = "huawei" // 荣耀归属华为
            "oneplus" -> brand = "oppo" // 一加归属OPPO
            "realme" -> brand = "oppo" // realme归属oppo
        }
        /**
         * Only a blank brand triggers reading build.prop under the system root; any read failure
         * leaves it empty.
         */
        if (brand.isBlank()) {
            try {
                val properties = Properties()
                File(Environment.getRootDirectory(), "build.prop")
                    .inputStream().use { properties.load(it) }
                brand = properties.getProperty("ro.product.brand", "")
                    ?: properties.getProperty("ro.manufacturer", "")

            } catch (e: Exception) {
                // 读取失败时使用默认方式
                brand = ""
            }
        }
        /**
         * "unknown" has no marketConfigs entry, so openMarket falls back to yingyongbao.
         */
        return brand.ifBlank { "unknown" }
    }

    /**
     * 跳转到应用市场的应用详情页
     *
     * @param targetPackageName 要查看的应用包名
     * @param allowFallbackToWeb 当找不到市场应用时是否允许跳转到网页版
     */
    fun openMarket(activity: AppCompatActivity, targetPackageName: String, allowFallbackToWeb: Boolean = true) {
        try {
            // 获取当前厂商对应的商店配置
            val brand = getBrand().lowercase()
            // For example, "samsung" finds its own config while "google" gets yingyongbao.
            val marketConfig = marketConfigs[brand] ?: marketConfigs["yingyongbao"]!!

            // 构建跳转Intent
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(String.format(marketConfig.deepLink, targetPackageName))
                // Restricting the intent to the store package makes resolveActivity return null
                // when that store is absent.
                setPackage(marketConfig.packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(1024)
            }

            // 检查是否有应用可以处理此Intent
            if (intent.resolveActivity(activity.packageManager) != null) {
                // 有应用处理，直接启动
                activity.startActivity(intent)
            } else {
                // 没有应用处理，尝试使用应用宝
                val fallbackIntent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse(String.format(marketConfigs["yingyongbao"]!!.deepLink, targetPackageName))
                    setPackage(marketConfigs["yingyongbao"]!!.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // When the brand config was already yingyongbao, this repeats the same resolution
                // check.
                if (fallbackIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(fallbackIntent)
                } else if (allowFallbackToWeb) {
                    // 都找不到市场应用时，跳转到网页版应用详情
                    openWebDetail(activity, targetPackageName)
                } else {
                    Toast.makeText(activity, "未检测到可用的应用市场", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Any exception in the try, including from startActivity, lands here.
            e.printStackTrace()
            // 发生异常时跳转到网页版
            if (allowFallbackToWeb) {
                openWebDetail(activity, targetPackageName)
            } else {
                Toast.makeText(activity, "打开应用市场失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 应用宝网页版作为兜底方案
    fun openWebDetail(activity: AppCompatActivity, packageName: String) {
        // The package name is appended to the query string as is, without encoding.
        val uri = Uri.parse("https://sj.qq.com/app/detail.html?apkName=$packageName")
        val webIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // This intent is started without a resolveActivity check, and the toast appears after it
        // starts.
        activity.startActivity(webIntent)
        Toast.makeText(activity, "未安装应用市场，已跳转到网页版", Toast.LENGTH_SHORT).show()
    }
}
