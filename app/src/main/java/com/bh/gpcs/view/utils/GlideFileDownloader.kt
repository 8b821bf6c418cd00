/*
 * Downloads a URL through Glide's file loading, copies the result into the app's files/download
 * folder, and reports either the copied file or failure through one callback on the main thread.
 * Glide fetches the data into its own file and hands it to a CustomTarget. The copy then runs in
 * an IO coroutine, which calls the optional progress listener as bytes are written. A load
 * failure, or the target being cleared before any file arrived, is reported as (false, null).
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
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
        // Glide.with(context) binds the request to the lifecycle Glide derives from that context,
        // so ending it clears the target and leads to onLoadCleared.
        Glide.with(context)
            .asFile()
            .load(url)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    callback(false, null)
                    // Returning false lets Glide go on to notify the target as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(object : CustomTarget<File>() {
                private var delivered = false

                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?
                ) {
                    // Set before the copy starts, so clearing the target later does not report
                    // failure even while the copy is still running.
                    delivered = true
                    val saveDir = getDownloadDirectory(context)
                    val fileName = UriUtil.fileNameFromUrl(url)
                    // The name comes from the URL alone, so two URLs with the same file name write
                    // to the same path, and the later download overwrites the earlier one.
                    val targetFile = File("$saveDir/$fileName")

                    CoroutineScope(Dispatchers.IO).launch {
                        // onProgress is called on this IO thread, not on the main thread.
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

                override fun onLoadCleared(errorDrawable: Drawable?) {
                    if (!delivered) callback(false, null)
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
        return try {
            target.parentFile?.mkdirs()
            val input = FileInputStream(resource)
            val out = FileOutputStream(target)
            val totalSize = resource.length()
            var bytesCopied = 0L
            val buffer = ByteArray(8192)
            var bytesRead = input.read(buffer)

            while (bytesRead != -1) {
                out.write(buffer, 0, bytesRead)
                bytesCopied += bytesRead
                bytesRead = input.read(buffer)

                // Gives the percentage of the source length; for example, 16384 of 32768 bytes
                // gives 50. An empty source ends the loop before this line, so totalSize is never
                // 0 here.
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
        // The folder is created on demand, and the copy step creates the target's parent again
        // before writing.
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
