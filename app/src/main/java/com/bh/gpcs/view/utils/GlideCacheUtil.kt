/*
 * Clears Glide's memory and disk caches, and reports the size of the image disk cache folder as a
 * megabyte string.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.icu.text.DecimalFormat
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GlideCacheUtil {

    /**
     * 清除图片磁盘缓存
     */
    fun clearCache(context: Context, method: () -> Unit) {
        // 清理内存缓存（主线程）
        Glide.get(context).clearMemory()

        // 清理磁盘缓存（必须在子线程！）
        GlobalScope.launch(Dispatchers.IO) {
            // Runs in GlobalScope, so it is not cancelled when the caller's screen goes away, and
            // method() can run after that.
            Glide.get(context).clearDiskCache()
            // 切回主线程 回调
            withContext(Dispatchers.Main) {
                method()
            }
        }
    }

    /**
     * 转换文件大小 M
     */
    private fun formatSize(size: Long): String {
        val df = DecimalFormat("0.00")
        // Converts bytes to megabytes with two decimals; for example, 1572864 bytes gives "1.50M".
        return df.format(size / 1024.0 / 1024.0) + "M"
    }

    /**
     * 获取图片文件大小
     */
    fun getImageCacheSize(context: Context): String {
        val cacheDir = File(context.cacheDir, "image_manager_disk_cache")
        return formatSize(getDirectorySize(cacheDir))
    }

    /**
     * 获取文件夹内文件的总大小
     */
    private fun getDirectorySize(dir: File): Long {
        var size: Long = 0
        // A missing folder, a plain file, or a folder that listFiles cannot read counts as 0, and
        // subfolders are summed recursively.
        if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    size += if (file.isDirectory) {
                        getDirectorySize(file)
                    } else {
                        file.length()
                    }
                }
            }
        }
        return size
    }
}
