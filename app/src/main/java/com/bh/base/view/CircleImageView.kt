/*
 * Draws the image clipped to a circle with an optional ring around it. onSizeChanged builds the
 * clip and ring paths from the view size and border width. The borderWidth setter rebuilds them
 * once the view has a size. onDraw strokes the ring first and then draws the image inside the
 * clip.
 */
package com.bh.base.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.content.Context
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import androidx.annotation.Dimension

import com.bh.gpcs.R

class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val clipPath = Path()
    private val borderPath = Path()

    @Dimension
    var borderWidth: Float = 0f
        set(value) {
            field = value
            borderPaint.strokeWidth = value
            // Rebuilds the paths because their radii depend on the border width. Before the first
            // layout the size is 0, and onSizeChanged builds the paths later.
            if (width > 0 && height > 0) onSizeChanged(width, height, width, height)
            invalidate()
        }

    @ColorInt
    var borderColor: Int = 0
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    private var radius: Float = 0f

    private val contentRect = RectF()
    private val borderRect = RectF()

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
            // This goes through the setter, so the stroke width is set as well. With no attribute
            // the width is 0, and onDraw skips the ring.
            borderWidth = typedArray.getDimension(R.styleable.CircleImageView_borderWidth, dpToPx(0f))
            borderColor = typedArray.getColor(R.styleable.CircleImageView_borderColor, Color.TRANSPARENT)
            typedArray.recycle()
        }
        centerPaint.color = Color.WHITE  // 设置中心图标的颜色为白色
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /// 重置边框
    fun resetBorder() {
        // With both values at zero, onDraw skips the ring.
        borderWidth = 0f
        borderColor = 0
    }

    // 辅助方法，将 dp 值转换为像素值
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /// 设置图片资源
    fun setImageResId(@DrawableRes id : Int) {
        setImageResource(id)
    }

    /// 设置边框
    fun setBorder( @Dimension width : Float, @ColorInt color : Int) {
        // The width is given in dp but stored in pixels, so borderWidth reads back in px.
        borderWidth = dpToPx(width)
        borderColor = color
    }

    override fun onDraw(canvas: Canvas) {
        // Color.TRANSPARENT is 0, so a transparent border is skipped just like a zero width.
        if (borderWidth > 0 && borderColor != 0) {
            canvas.drawPath(borderPath, borderPaint)
        }
        // save and restore keep the clip limited to the image draw.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: w=100, h=80 and borderWidth=4 give radius (80-4)/2 = 38, so the image circle
        // has radius 38 around (50, 40).
        radius = (w.coerceAtMost(h) - borderWidth) / 2
        clipPath.reset()
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW)

        borderPath.reset()
        // The stroke is centred on this path, which lies half a border width outside the clip
        // circle. The stroke's inner edge therefore meets the image edge at 38.
        borderPath.addCircle(w / 2f, h / 2f, radius + borderWidth / 2, Path.Direction.CW)

        borderRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth)
    }

        override fun setImageBitmap(bm: Bitmap?) {
            super.setImageBitmap(bm)
            invalidate()
        }


        override fun setImageDrawable(drawable: Drawable?) {
            super.setImageDrawable(drawable)
            invalidate()
        }


        override fun setImageResource(resId: Int) {
            super.setImageResource(resId)
            invalidate()
        }
}
