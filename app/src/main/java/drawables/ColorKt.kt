package drawables

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

/**
 * Get a [ColorDrawable] image from a ColorInt
 */
fun @receiver:ColorInt Int.toDrawable() = ColorDrawable(this)

/**
 * Get a [ColorDrawable] image from a [Color]
 */
@SuppressLint("ClassVerificationFailure")
@RequiresApi(Build.VERSION_CODES.O)
fun Color.toDrawable() = ColorDrawable(this.toArgb())
