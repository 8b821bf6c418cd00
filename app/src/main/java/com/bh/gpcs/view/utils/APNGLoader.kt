/*
 * Builds APNG drawables from app resources, files, assets or web addresses and shows them in an
 * ImageView, with optional placeholder and error images. A RequestBuilder collects settings
 * through chained calls. Each from call wraps a stream loader in a new APNGDrawable, and into()
 * applies whatever drawable is ready at that moment. Web addresses are first fetched to local
 * storage by GlideFileDownloader, and when that finishes the builder runs into() again on the view
 * it stored. isApng separately probes the first bytes of a remote file.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.github.penfeizhou.animation.loader.FileLoader
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import app.extension.getDrawableOrNull
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import app.ui.UriUtil

/**
 * 用户工具-加载APNG图，支持网络资源、assets 和 res/raw
 */
object APNGLoader {

    /**
     * 创建APNG加载构建器
     */

    fun createBuilderFor(context: Context): RequestBuilder {
        return RequestBuilder(context)
    }

    fun createBuilderForFragment(fragment: Fragment): RequestBuilder {
        // fragment.context is null when the fragment is not attached, and requireContext() then
        // throws IllegalStateException.
        val context = fragment.context ?: fragment.requireContext()
        return RequestBuilder(context)
    }

    class RequestBuilder constructor(private val context: Context) {
        private var apngDrawable: APNGDrawable? = null
        private var placeholder: Drawable? = null
        private var imageView: ImageView? = null
        /**
         * Copied into each APNGDrawable when it is created, so loopLimit() must come before
         * fromResource(), fromFile() or an assets load; for a URL it only has to come before the
         * download finishes.
         */
        private var loopLimit: Int = 0
        private var errorDrawable: Drawable? = null
        /**
         * True from the start of a URL download until its callback runs; while it is set, into()
         * holds back the error drawable so a pending load is not shown as failed.
         */
        private var downloading = false

        /**
         * 设置加载失败时的占位图
         */
        fun error(resId: Int): RequestBuilder {
            this.errorDrawable = getDrawableOrNull(resId, context)
            return this
        }

        /**
         * 设置目标ImageView
         */
        fun into(imageView: ImageView) {
            this.imageView = imageView
            placeholder?.let {
                imageView.setImageDrawable(it)
            }
            // The placeholder stays visible while a URL is still downloading, or when neither an
            // APNG nor an error drawable is set.
            apngDrawable?.let {
                // When this runs from onFileReady after a failed download, apngDrawable is still
                // null and downloading is false, so the error drawable replaces the placeholder.
                imageView.setImageDrawable(it)
            } ?: errorDrawable?.takeIf { !downloading }?.let {
                imageView.setImageDrawable(it)
            }
        }

        /**
         * 从资源加载APNG
         */
        fun fromResource(resId: Int): RequestBuilder {
            val input = ResourceStreamLoader(context, resId)
            this.apngDrawable = APNGDrawable(input).apply {
                setLoopLimit(loopLimit)
            }
            return this
        }

        /**
         * 从文件加载APNG
         */
        fun fromFile(file: File): RequestBuilder {
            val input = FileLoader(file.absolutePath)
            this.apngDrawable = APNGDrawable(input).apply {
                setLoopLimit(loopLimit)
            }
            return this
        }

        /**
         * 通用加载方法，自动识别scheme
         */
        fun load(url: String): RequestBuilder {
            val scheme = UriUtil.getScheme(url)?.lowercase()
            when (scheme) {
                "http", "https" -> fromUrl(url)

                "assets" -> fromAsset(url.replace("assets://", ""))

            }
            return this
        }

        /**
         * 从assets加载APNG
         */
        private fun fromAsset(assetPath: String): RequestBuilder {
            val input = AssetStreamLoader(context, assetPath)
            this.apngDrawable = APNGDrawable(input).apply {
                setLoopLimit(loopLimit)
            }
            return this
        }

        /**
         * 从网络加载APNG
         */
        private fun fromUrl(url: String): RequestBuilder {
            // Set before the download starts so that an into() later in the same chain shows only
            // the placeholder; the callback can arrive after into() has stored the view.
            downloading = true
            GlideFileDownloader.downloadFile(context, url) { success, file ->
                onFileReady(success, file)
            }
            return this
        }

        /**
         * 网络APNG下载完成后加载并显示到目标ImageView
         */
        private fun onFileReady(success: Boolean, file: File?) {
            downloading = false
            if (success && file != null) {
                fromFile(file)
            }
            // If into() has not been called yet, nothing is shown here, and a later into() applies
            // the result directly.
            imageView?.let { into(it) }
        }

        /**
         * 设置APNG的循环次数
         */
        fun loopLimit(limit: Int): RequestBuilder {
            this.loopLimit = limit
            return this
        }


        /**
         * 设置占位符图片
         */
        fun placeholder(resId: Int): RequestBuilder {
            this.placeholder = getDrawableOrNull(resId, context)
            return this
        }


    }

    /**
     * 判断网络链接是否为APNG
     */
    fun isApng(url: String): Boolean {
        // Blocks the calling thread for the whole network round trip, and Android throws
        // NetworkOnMainThreadException if this runs on the main thread. A new OkHttpClient is
        // built for each call.
        val request = Request.Builder()
            .url(url)
            .header("Range", "bytes=0-1023")
            .build()

        val response = try {
            OkHttpClient().newCall(request).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return try {
            // use closes the response on every exit, including the early returns inside the block.
            response.use { res ->
                if (!res.isSuccessful) return false

                val bytes = res.body?.bytes()
                if (bytes == null || bytes.size < 8) return false

                val pngHeader = byteArrayOf(
                    0x89.toByte(), 0x50, 0x4E, 0x47,
                    0x0D, 0x0A, 0x1A, 0x0A
                )

                for (i in 0 until 8) {
                    if (bytes[i] != pngHeader[i]) return false
                }

                val actlSignature = "acTL".toByteArray()
                // Searches for the acTL chunk type, which marks an animated PNG. The bound keeps i
                // + 3 inside the array; for 1024 bytes, i runs from 8 to 1020.
                for (i in 8 until bytes.size - 3) {
                    if (bytes[i] == actlSignature[0] &&
                        bytes[i + 1] == actlSignature[1] &&
                        bytes[i + 2] == actlSignature[2] &&
                        bytes[i + 3] == actlSignature[3]
                    ) {
                        return true
                    }
                }
                false
            }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

}
