package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.UriUtil

object GlideFileDownloader {

    /**
     * 通用下载文件并通知下载结果
     */
    fun downloadFile(
        context: Context,
        url: String,
        onProgress: ((Int) -> Unit)? = null,
        callback: (Boolean, File?) -> Unit
    ) {
        Glide.F(context)
            .x()
            .r(url)
            .t1(object : u9.h_2<File> {
                override fun e(
                    e: e9.q_2?,
                    model: Any?,
                    target: v9.p_2<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Reports failure with a null file.
                    callback(false, null)
                    return false
                }

                override fun b(
                    resource: File,
                    model: Any,
                    target: v9.p_2<File>?,
                    dataSource: c9.a_2,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves delivery to the target below, where the file is
                    // copied.
                    return false
                }
            })
            .o1(object : v9.e_2<File>() {
                override fun g(
                    resource: File,
                    transition: w9.f_2<in File>?
                ) {
                    val saveDir = getDownloadDirectory(context)
                    val fileName = UriUtil.fileNameFromUrl(url)
                    // The saved name comes from the URL, so URLs yielding the same name share one
                    // target file.
                    val targetFile = File("$saveDir/$fileName")

                    // Copying runs on IO; the callback always gets the result on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        val success = copyStreamWithProgress(resource, targetFile, onProgress)
                        withContext(Dispatchers.Main) {
                            if (success) {
                                callback(true, targetFile)
                            } else {
                                callback(false, null)
                            }
                        }
                    }
                }

                override fun q(errorDrawable: Drawable?) {
                    callback(false, null)
                }
            })
    }

    /**
     * 复制文件流并监听进度
     */
    private fun copyStreamWithProgress(
        resource: File,
        target: File,
        listener: ((Int) -> Unit)?
    ): Boolean {
        // Any exception yields false, which the caller reports as failure with no file.
        return try {
            target.parentFile?.mkdirs()
            val input = FileInputStream(resource)
            val out = FileOutputStream(target)
            val totalSize = resource.length()
            var bytesCopied = 0L
            val buffer = ByteArray(8192)
            var bytesRead = input.read(buffer)

            // An empty source reads -1 at once, so the loop never divides by a zero totalSize.
            while (bytesRead != -1) {
                out.write(buffer, 0, bytesRead)
                bytesCopied += bytesRead
                bytesRead = input.read(buffer)

                // Percent of bytes written, e.g. 4096 of 8192 gives 50; the listener is invoked on
                // the IO thread, not the main one.
                val progress = ((bytesCopied * 100) / totalSize).toInt()
                listener?.invoke(progress)
            }

            input.close()
            out.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取下载保存目录（data/data/包名/files/download）
     */
    private fun getDownloadDirectory(context: Context): String {
        val dir = File(context.filesDir, "download")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
