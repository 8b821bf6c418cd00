package app.extension

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 按照指定编码解码字符串
 *
 * @param encoding [String] 编码，默认为 UTF-8
 * @return [String]
 */
fun String?.urlDecode(encoding: String = "UTF-8"): String {
    if (isNullOrBlank()) return ""
    // A malformed escape or unknown encoding returns the input undecoded.
    return try {
        URLDecoder.decode(this, encoding)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * 按照指定编码编码字符串
 *
 * @param encoding [String] 编码，默认为 UTF-8
 * @return [String]
 */
fun String?.urlEncode(encoding: String = "UTF-8"): String {
    if (isNullOrBlank()) return ""
    // An unknown encoding returns the input unencoded.
    return try {
        URLEncoder.encode(this, encoding)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * dp 转 px
 *
 * @param context [Context]
 * @param dp [Float]
 * @return [Int]
 */
fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dpToPxOf")
fun Context.dpToPx(dp: Float) = dpToPx(this, dp)

@JvmName("dpToPxOf")
fun Context.dpToPx(dp: Int) = dpToPx(this, dp.toFloat())

/**
 * sp 转 px
 *
 * @param context [Context]
 * @param sp [Float]
 * @return [Int]
 */
fun spToPx(context: Context, sp: Float) = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

/**
 * px 转 dp
 *
 * @param context [Context]
 * @param px [Float]
 * @return [Int]
 */
fun pxToDp(context: Context, px: Float) = (px / context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 获取进程名
 * @return String?
 */
fun getProcessName(): String? {
    var bufferedReader: BufferedReader? = null
    return try {
        // A missing or unreadable file is caught below and yields an empty name.
        bufferedReader = BufferedReader(FileReader(File("/proc/${Process.myPid()}/cmdline")))
        // Trimming every char up to space strips the NUL padding; a null line throws and gives "".
        bufferedReader.readLine().trim { it <= ' ' }
    } catch (e: Exception) {
        ""
    } finally {
        try {
            bufferedReader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * 判断当前进程是否为主进程
 * @receiver Application
 * @return Boolean
 */
fun Application.isMainProcess(): Boolean {
    // False whenever the name could not be read, since an empty name never matches.
    return TextUtils.equals(this.applicationInfo.processName, getProcessName())
}


/**
 * 获取随机数（范围[min, max]  ，结果包含min和max）
 */
fun randomInt(min: Int, max: Int): Int {
    if (min > max) {
        throw IllegalArgumentException("min 不能大于 max")
    }
    // Example: min 3, max 5 gives range 3, nextInt yields 0..2, result 3..5.
    val range = (max - min) + 1 // 包含min和max的总数
    return Random.nextInt(range) + min
}

/**
 * 延迟执行（协程版）
 */
fun runDelay(delayMillis: Long, method: () -> Unit) {
    // Bound to no lifecycle, so method still runs on the main thread after the delay.
    GlobalScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        method()
    }
}

/**
 * 确保运行在主线程
 */
fun runOnUiThread(block: () -> Unit) {
    // On the main thread the block runs before returning; otherwise it is queued and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post {
            block()
        }
    }
}
