/*
 * Wraps Glide so callers load images into an ImageView, fetch a Bitmap or cached File, and clear
 * caches. Most view-loading methods build a request with createRequest or createFragmentRequest
 * and pass it through applyOptions, which adds disk caching, placeholder and error drawables, and
 * then apply a transform and call into. The two size-limited loaders build their Glide chain
 * inline. loadImageFromUrl first checks the URL with APNGLoader on an IO coroutine, then picks a
 * loader on Main. Bitmap and File loads block on IO and deliver their result on Main through
 * callbacks.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.extension.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bh.gpcs.R
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Stateless singleton: every call starts a fresh Glide request, and coroutine work runs in the
 * caller's scope, so cancelling that scope drops pending callbacks.
 */
object GlideLoaderUtil {

    /**
     * 加载带圆角变换的图片
     */
    fun loadTransformedImage(
        context: Context,
        data: Any?,
        imageView: ImageView,
        cornerRadius: Int,
        @DrawableRes placeholderRes: Int = R.drawable.image_default,
        @DrawableRes errorRes: Int = R.drawable.image_default
    ) {
        // CenterCrop runs before RoundedCorners, so the image first fills the view and the corners
        // are then cut. The radius goes through dpToPx before RoundedCorners, which takes pixels.
        applyOptions(createRequest(context, data), placeholderRes, errorRes)
            .apply(
                RequestOptions().transform(CenterCrop(), RoundedCorners(dpToPx(context, cornerRadius.toFloat())))
            )
            .into(imageView)
    }

    /**
     * 加载网络图片到指定ImageView
     *
     * @param context Context对象
     * @param data 图片数据源
     * @param imageView 目标ImageView
     * @param placeholderId 占位图id
     * @param errorId 错误图id
     */
    fun loadImageWithTransform(
        context: Context,
        data: Any?,
        imageView: ImageView,
        @DrawableRes placeholderId: Int = R.drawable.image_default,
        @DrawableRes errorId: Int = R.drawable.image_default
    ) {
        // CircleCrop crops the image to a circle inscribed in its bounds.
        applyOptions(createRequest(context, data), placeholderId, errorId)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

    fun loadImage(context: Context, data: Any?, imageView: ImageView) {
        applyOptions(createRequest(context, data), R.drawable.image_default, R.drawable.image_default).into(imageView)
    }

    /**
     * 在Fragment中加载图片
     */
    fun loadImageInFragment(
        fragment: Fragment,
        data: Any?,
        imageView: ImageView,
        @DrawableRes placeholderId: Int = R.drawable.image_default,
        @DrawableRes errorId: Int = R.drawable.image_default
    ) {
        // Binding the request to the Fragment ties it to that Fragment's lifecycle rather than to
        // a Context's.
        applyOptions(createFragmentRequest(fragment, data), placeholderId, errorId)
            .into(imageView)
    }

    /**
     * 加载图片并设置大小限制
     */
    fun loadImageWithPlaceholder(context: Context, imageUrl: Any?, imageView: ImageView, requestWidth: Int, requestHeight: Int? = requestWidth) {
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.image_default)
            .error(R.drawable.image_default)
            .override(requestWidth, requestHeight ?: requestWidth)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(imageView)
    }

    /**
     * 加载图片（使用另一组占位图）
     */
    fun loadPlaceholderImage(context: Context, url: Any?, target: ImageView, width: Int, height: Int? = width) {
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .override(width, height ?: width)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(target)
    }

    /**
     * 配置通用加载参数
     */
    private fun applyOptions(
        request: RequestBuilder<Drawable>,
        @DrawableRes placeholderRes: Int,
        @DrawableRes errorRes: Int
    ): RequestBuilder<Drawable> {
        // The request builder is reassigned at each step, so the optional steps below add to the
        // same chain.
        var builder = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 默认磁盘缓存

        // A resource id of 0 skips that drawable, so callers can pass 0 to show no placeholder.
        if (placeholderRes != 0) builder = builder.placeholder(placeholderRes)
        if (errorRes != 0) builder = builder.error(errorRes)

        return builder
    }

    private fun createFragmentRequest(fragment: Fragment, data: Any?): RequestBuilder<Drawable> {
        return Glide.with(fragment).load(data)
    }

    private fun createRequest(context: Context, data: Any?): RequestBuilder<Drawable> {
        return Glide.with(context).load(data)
    }

    /**
     * 根据url加载图片到imageview
     */
    fun loadImageFromUrl(
        context: Context,
        scope: CoroutineScope,
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholderId: Int = R.drawable.image_default,
        @DrawableRes errorId: Int = R.drawable.image_default,
        rquestListener: ImageLoadListener? = null
    ) {
        // A null, empty or whitespace-only URL returns early, so the view keeps whatever it showed
        // and no placeholder is set.
        if (url.isNullOrEmpty() || url.isNullOrBlank()) {
            return
        }

        // The APNG check runs on IO, and the request is then built and started on Main, because
        // Glide's into must be called on the main thread.
        scope.launch(Dispatchers.IO) {
            val isApng = APNGLoader.isApng(url)
            // This is a child of the IO coroutine, so cancelling the scope also cancels the Glide
            // call.
            launch(Dispatchers.Main) {
                if (isApng) {
                    // The APNG path attaches no listener, so rquestListener gets no callback for
                    // animated PNGs.
                    APNGLoader.createBuilderFor(context)
                        .load(url)
                        .placeholder(placeholderId)
                        .error(errorId)
                        .into(imageView)
                } else {
                    applyOptions(
                        createRequest(context, url),
                        placeholderId, errorId
                    ).listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            rquestListener?.onLoaded(resource)
                            // Returning false lets Glide still set the drawable on the ImageView
                            // after the listener is told.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            rquestListener?.onFailed(e)
                            // Returning false lets Glide show the error drawable.
                            return false
                        }
                    }).into(imageView)
                }
            }
        }
    }

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache(context: Context) {
        // Glide requires clearMemory to run on the main thread, so call this from Main.
        Glide.get(context).clearMemory()
    }

    /**
     * 清除磁盘缓存（异步）
     */
    fun clearDiskCache(context: Context, scope: CoroutineScope) {
        // Glide rejects clearDiskCache on the main thread, so it runs on IO here.
        scope.launch(Dispatchers.IO) {
            Glide.get(context).clearDiskCache()
        }
    }

    /**
     * 加载为Bitmap
     */
    fun getBitmap(
        context: Context,
        data: Any?,
        scope: CoroutineScope,
        onSuccess: (Bitmap) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                // submit().get() blocks the IO thread until decoding ends. With no override, the
                // Bitmap is decoded at its original size.
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(data)
                    .submit()
                    .get()

                withContext(Dispatchers.Main) {
                    onSuccess(bitmap)
                }
            } catch (e: Exception) {
                // Any exception, including a failed load wrapped by get, reaches onError on Main.
                // The default onError does nothing, so failures are silent unless a handler is
                // passed.
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }

    /**
     * 获取缓存文件
     */
    fun getCacheFile(
        context: Context,
        data: Any?,
        scope: CoroutineScope,
        onResult: (File?) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // asFile resolves to the file in Glide's disk cache, downloading it if needed. Any
            // exception becomes null, so onResult cannot tell a failure from a missing file.
            val file = try {
                Glide.with(context)
                    .asFile()
                    .load(data)
                    .submit()
                    .get()
            } catch (e: Exception) {
                null
            }

            withContext(Dispatchers.Main) {
                onResult(file)
            }
        }
    }

}
