package com.bh.gpcs.view.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import annotations.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import display.ScreenUtils
import engine.DiskCacheStrategy
import engine.LoadException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import load.DataSource
import request.RequestListener
import request.RequestOptions
import resources.R
import target.Target
import transform.CenterCrop
import transform.CircleCrop
import transform.RoundedCorners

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
        // The radius is given in dp and converted to px. CenterCrop runs before RoundedCorners, so
        // the corners are cut from the cropped frame.
        applyOptions(createRequest(context, data), placeholderRes, errorRes)
            .apply(
                RequestOptions().transform(CenterCrop(), RoundedCorners(ScreenUtils.dpToPx(context, cornerRadius)))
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
        applyOptions(createFragmentRequest(fragment, data), placeholderId, errorId)
            .into(imageView)
    }

    /**
     * 加载图片并设置大小限制
     */
    fun loadImageWithPlaceholder(context: Context, data: Any?, imageView: ImageView, width: Int, height: Int? = width) {
        // A null height falls back to width, so width 120 with no height loads a 120x120 square.
        Glide.F(context)
            .load(data)
            .z0(R.drawable.image_default)
            .y(R.drawable.image_default)
            .override(width, height ?: width)
            .diskCacheStrategy(DiskCacheStrategy.DEFAULT)
            .into(imageView)
    }

    /**
     * 加载图片（使用另一组占位图）
     */
    fun loadPlaceholderImage(context: Context, data: Any?, imageView: ImageView, width: Int, height: Int? = width) {
        Glide.F(context)
            .load(data)
            .z0(R.drawable.image_placeholder)
            .y(R.drawable.image_placeholder)
            .override(width, height ?: width)
            .diskCacheStrategy(DiskCacheStrategy.DEFAULT)
            .into(imageView)
    }

    /**
     * 配置通用加载参数
     */
    private fun applyOptions(
        request: RequestBuilder<Drawable>,
        @DrawableRes placeholderRes: Int,
        @DrawableRes errorRes: Int
    ): RequestBuilder<Drawable> {
        var builder = request.diskCacheStrategy(DiskCacheStrategy.DEFAULT) // 默认磁盘缓存

        // A resource id of 0 skips this call, so passing 0 sets nothing for that state instead of
        // a blank resource.
        if (placeholderRes != 0) builder = builder.z0(placeholderRes)
        if (errorRes != 0) builder = builder.y(errorRes)

        return builder
    }

    private fun createFragmentRequest(fragment: Fragment, data: Any?): RequestBuilder<Drawable> {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, unlike the
        // context-based builder below.
        return Glide.with(fragment).load(data)
    }

    private fun createRequest(context: Context, data: Any?): RequestBuilder<Drawable> {
        return Glide.F(context).load(data)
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
        // Null, empty and blank URLs all return here without starting a request, so the ImageView
        // keeps whatever it currently shows.
        if (url.isNullOrEmpty() || url.isNullOrBlank()) {
            return
        }

        scope.launch(Dispatchers.c()) {
            // The APNG check runs first, and the request is built in a child coroutine, so
            // cancelling the scope stops both steps.
            val isApng = APNGLoader.isApng(url)
            launch(Dispatchers.e()) {
                if (isApng) {
                    // On this branch rquestListener is never notified, and the disk cache setting
                    // from applyOptions is not applied.
                    APNGLoader.createBuilderFor(context)
                        .load(url)
                        .placeholder(placeholderId)
                        .error(errorId)
                        .into(imageView)
                } else {
                    applyOptions(
                        createRequest(context, url),
                        placeholderId, errorId
                    ).t1(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // With no listener, the image still loads and nothing is reported.
                            rquestListener?.onLoaded(resource)
                            // Returning false lets Glide still put the drawable into the
                            // ImageView; the listener only observes the result.
                            return false
                        }

                        override fun onLoadFailed(
                            e: LoadException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            rquestListener?.onFailed(e)
                            // Returning false lets Glide still show the error drawable after the
                            // failure is reported.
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
        Glide.e(context).c()
    }

    /**
     * 清除磁盘缓存（异步）
     */
    fun clearDiskCache(context: Context, scope: CoroutineScope) {
        // The caller does not wait for this; if the scope is cancelled before the block runs, the
        // disk cache is not cleared.
        scope.launch(Dispatchers.c()) {
            Glide.e(context).b()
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
        scope.launch(Dispatchers.c()) {
            try {
                // get() blocks its thread until the load finishes, and any failure comes out as an
                // exception caught below.
                val bitmap = Glide.F(context)
                    .v()
                    .load(data)
                    .I1()
                    .get()

                // Success and error callbacks are both delivered on the same dispatcher.
                withContext(Dispatchers.e()) {
                    onSuccess(bitmap)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.e()) {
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
        scope.launch(Dispatchers.c()) {
            // Any failure in the lookup reaches onResult as null rather than as an exception.
            val file = try {
                Glide.F(context)
                    .x()
                    .load(data)
                    .I1()
                    .get()
            } catch (e: Exception) {
                null
            }

            withContext(Dispatchers.e()) {
                onResult(file)
            }
        }
    }

}
