/*
 * Saves images to the device's shared image collection along two paths. One fetches a list of URLs
 * with Glide, one at a time, and writes each as a JPEG. The other decodes a Base64 string, which
 * may carry a data-URI header, into a Bitmap and writes it as a PNG. Both paths first settle
 * storage permission through XXPermissions, whose callback passes the granted and denied lists to
 * a handler that starts the save only when nothing was denied. On API 29 and above writes go
 * through MediaStore content URIs, and below that to a public external-storage directory.
 */
package com.bh.gpcs.view.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import app.ui.Logger
import com.bh.gpcs.CoreApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object SaveImageUtil {

    /**
     * Status codes sent to the Base64 path's onResult: success after a save, a denied permission,
     * and a failed decode or write.
     */
    const val SUCCESS_CODE = 1000
    const val PERMISSION_DENIED_CODE = 201
    const val SAVE_FAILED_CODE = 202

    fun handleSavePermissionResult(
        activity: Activity,
        imageUrls: List<String>,
        scope: CoroutineScope,
        onComplete: (Int) -> Unit,
        grantedList: List<*>,
        deniedList: List<*>
    ) {
        // An empty denied list starts the batch; otherwise only a toast is shown.
        if (deniedList.isEmpty()) {
            permissionToStartDownloading(activity, imageUrls, scope, onComplete)
        } else {
            ToastUtil.showShortToast("保存图片需要您授予存储权限")
        }
    }

    fun handleReadPermissionResult(
        base64Str: String,
        onResult: ((code: Int, message: String?) -> Unit)?,
        grantedList: List<*>,
        deniedList: List<*>
    ) {
        // With nothing denied the string is decoded and saved; otherwise the caller gets
        // PERMISSION_DENIED_CODE straight from the permission callback.
        if (deniedList.isEmpty()) {
            saveBase64Image(base64Str, onResult)
        } else {
            onResult?.invoke(PERMISSION_DENIED_CODE, "保存图片需要您授予存储权限")
        }
    }

    fun notifySaveResult(onResult: ((code: Int, message: String?) -> Unit)?, success: Boolean, msg: String) {
        // Posts to the main dispatcher because saveBitmapToGallery reports from an IO coroutine;
        // success maps to SUCCESS_CODE and failure to SAVE_FAILED_CODE, each with a fixed message.
        CoroutineScope(Dispatchers.Main).launch {
            if (success) {
                onResult?.invoke(SUCCESS_CODE, "成功")
            } else {
                onResult?.invoke(SAVE_FAILED_CODE, "保存失败")
            }
        }
    }

    fun decodeBase64Bitmap(base64Str: String): Bitmap? {
        try {
            // Strips a leading header such as data:image/png;base64, so only the payload reaches
            // the decoder; a bare Base64 string passes through unchanged.
            val base64 = base64Str.replace("^data:image/.+;base64,".toRegex(), "")
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not a supported image, while
            // malformed Base64 makes Base64.decode throw, which is caught below; both cases end as
            // null.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun permissionToStartDownloading(
        activity: Activity,
        imageUrls: List<String>,
        scope: CoroutineScope,
        onComplete: (Int) -> Unit
    ) {
        // Images are saved one after another in list order inside a single IO coroutine of the
        // caller's scope. A failed image is left out of the count rather than stopping the batch,
        // so for three URLs where the second fails, onComplete receives 2.
        scope.launch(Dispatchers.IO) {
            var successCount = 0
            imageUrls.forEachIndexed { index, url ->
                val ok = saveSingleImage(activity, url, index)
                if (ok) successCount++
            }

            // The count is handed back on the main dispatcher so callers can update UI directly.
            withContext(Dispatchers.Main) {
                onComplete(successCount)
            }
        }
    }

    private fun requestStoragePermission(
        activity: Activity,
        imageUrls: List<String>,
        scope: CoroutineScope,
        onComplete: (Int) -> Unit,
        permission: IPermission
    ) {
        // The request callback passes both lists to handleSavePermissionResult, which decides
        // whether the batch starts.
        XXPermissions.with(activity)
            .permission(permission)
            .request { grantedList, deniedList ->
                handleSavePermissionResult(
                    activity,
                    imageUrls,
                    scope,
                    onComplete,
                    grantedList,
                    deniedList
                )
            }
    }

    /**
     * 保存base64 图片到相册
     */
    fun saveBase64ImageToGallery(
        activity: Activity,
        base64Str: String,
        onResult: ((code: Int, message: String?) -> Unit)?,
    ) {
        // 1. 先处理权限
        XXPermissions.with(activity)
            .permission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PermissionLists.getReadMediaImagesPermission()
                else PermissionLists.getWriteExternalStoragePermission()
            )
            .request { grantedList, deniedList ->
                handleReadPermissionResult(base64Str, onResult, grantedList, deniedList)
            }
    }

    /**
     * 保存Bitmap到相册
     */
    fun saveBitmapToGallery(
        bitmap: Bitmap,
        fileName: String,
        onResult: (Boolean, String) -> Unit,
    ) {
        // Starts its own IO scope instead of a caller's scope, so the save is not bound to any
        // lifecycle, and onResult runs on this IO coroutine rather than the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val resolver = CoreApplication.application.contentResolver
            var uri: Uri? = null

            // API 29+ targets the primary external volume explicitly; older versions use the
            // legacy external images URI.
            val collection = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            val contentValues = ContentValues().apply {
                // The .png name and MIME type match the PNG compression used below.
                put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                // Android Q+
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // IS_PENDING 1 hides the row from other apps until the bytes are written; it
                    // is reset to 0 after the write.
                    put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera")
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                } else {
                    // Android < Q
                    val directory =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Camera"
                    val folder = File(directory)
                    if (!folder.exists()) folder.mkdirs()
                    // Before Q the absolute path in DATA decides where the file lands, so the
                    // DCIM/Camera folder is created first.
                    put(MediaStore.Images.Media.DATA, "$directory/$fileName.png")
                }
            }

            try {
                // insert returns null when the provider refuses the row, and that case is reported
                // as a failure without throwing.
                uri = resolver.insert(collection, contentValues)
                if (uri == null) {
                    onResult(false, "保存失败：Uri 为空")
                    return@launch
                }

                // use closes the stream even if compress throws; PNG is lossless, so the quality
                // value 100 has no effect.
                resolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // Clearing first makes the update change only IS_PENDING, which publishes the
                    // finished image.
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                }

                // 刷新媒体库
                android.media.MediaScannerConnection.scanFile(
                    CoreApplication.application,
                    arrayOf(uri.toString()),
                    arrayOf("image/*"),
                    { path, uri -> logScannedFileAppLog(path, uri) }
                )

                // The success message carries the content URI of the new row.
                onResult(true, "保存成功：$uri")
            } catch (e: Exception) {
                e.printStackTrace()
                // On a failure after insert, the partly written row is deleted so no empty entry
                // stays in the gallery.
                if (uri != null) resolver.delete(uri, null, null)
                onResult(false, "保存失败：${e.message}")
            }
        }
    }

    /**
     * 保存Base64图片到相册
     */
    private fun saveBase64Image(
        base64Str: String,
        onResult: ((code: Int, message: String?) -> Unit)?,
    ) {
        // Decoding runs on the permission callback's thread; only the write moves to IO.
        val bitmap = decodeBase64Bitmap(base64Str)

        if (bitmap == null) {
            // A null bitmap, whether from bad Base64 or undecodable bytes, is reported at once and
            // no file is created.
            onResult?.invoke(SAVE_FAILED_CODE, "保存失败，图片转换失败")
            return
        }

        // The millisecond timestamp keeps names distinct between calls; saveBitmapToGallery
        // appends .png.
        val fileName = "image_llw_goods_${System.currentTimeMillis()}"
        saveBitmapToGallery(bitmap, fileName) { success, msg ->
            notifySaveResult(onResult, success, msg)
        }
    }

    /**
     * 保存图片到相册并通知系统刷新
     * @param activity Activity 上下文
     * @param imageUrls 需要保存的图片URL列表
     * @param scope CoroutineScope 用于启动协程
     * @param onComplete 回调，返回成功保存的图片数量
     */
    fun saveImages(
        activity: Activity,
        imageUrls: List<String>,
        scope: CoroutineScope,
        onComplete: (Int) -> Unit
    ) {
        // API 29 and above writes through MediaStore without asking, and older versions request
        // write permission.
        when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q -> {
                permissionToStartDownloading(activity, imageUrls, scope, onComplete)
            }
            else -> {
                // Below Q the write-storage permission is requested first, and the batch starts
                // only from its callback.
                requestStoragePermission(
                    activity,
                    imageUrls,
                    scope,
                    onComplete,
                    PermissionLists.getWriteExternalStoragePermission()
                )
            }
        }
    }

    private suspend fun saveSingleImage(context: Context, url: String, index: Int): Boolean =
        withContext(Dispatchers.IO) {
            try {
                // submit(...).get() blocks this IO thread until Glide has loaded the full-size
                // bitmap; a failed load throws and is caught below, so this image returns false.
                val bitmap: Bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()

                // The index keeps names apart when several images finish within the same
                // millisecond, for example img_<ms>_0.jpg and img_<ms>_1.jpg.
                val filename = "img_${System.currentTimeMillis()}_$index.jpg"

                return@withContext if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        // On Q+ files go under Pictures/goods on the shared volume.
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "goods")
                    }

                    val resolver = context.contentResolver
                    // A null insert result fails only this image.
                    val uri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            ?: return@withContext false

                    resolver.openOutputStream(uri)?.use { os: OutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                        os.flush()
                    }

                    // The scan is not awaited and its callback only logs, so true is returned
                    // before scanning finishes.
                    MediaScannerConnection.scanFile(
                        CoreApplication.application,
                        arrayOf(uri.toString()),
                        arrayOf("image/*")
                    ) { p, u -> logScannedFileAndroidLog(p, u) }

                    true
                } else {
                    // Android < Q
                    val dir = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "goods"
                    )
                    // Below Q the file is written directly under Pictures/goods, which needs the
                    // write permission requested in saveImages.
                    if (!dir.exists()) dir.mkdirs()
                    val file = File(dir, filename)
                    FileOutputStream(file).use { fos: OutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                        fos.flush()
                    }

                    MediaScannerConnection.scanFile(
                        CoreApplication.application,
                        arrayOf(Uri.fromFile(file).toString()),
                        arrayOf("image/*")
                    ) { p, u -> logScannedFileAppLogger(p, u) }

                    true
                }

            } catch (e: Exception) {
                // Any exception from loading, writing or scanning marks only this image as failed,
                // and the batch continues.
                e.printStackTrace()
                false
            }
        }

    /**
     * Scan callbacks from saveBitmapToGallery and from the pre-Q branch of saveSingleImage log
     * through the app Logger.
     */
    private fun logScannedFileAppLog(path: String?, uri: Uri?) {
        Logger.log("SaveImageUtil", "Scanned file: $path, URI: $uri")
    }

    private fun logScannedFileAppLogger(path: String?, uri: Uri?) {
        Logger.log("SaveImageUtil", "Scanned file: $path, URI: $uri")
    }

    /**
     * The Q+ branch of saveSingleImage logs its scan result with android.util.Log at debug level.
     */
    private fun logScannedFileAndroidLog(path: String?, uri: Uri?) {
        Log.d("SaveImageUtil", "Scanned file: $path, URI: $uri")
    }
}
