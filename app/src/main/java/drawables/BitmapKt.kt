package drawables

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * Get a [BitmapDrawable] image from a [Bitmap] using the given [Resources]
 */
fun Bitmap.toDrawable(resources: Resources) = BitmapDrawable(resources, this)
