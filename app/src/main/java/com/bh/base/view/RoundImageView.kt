/*
 * Draws the image inside a rounded rectangle with per-corner radii and paints the background
 * colour into the same shape. loadAttributes reads the radii, and updateRadii fills unset corners
 * from the uniform radius. onLayout records the size. onDraw builds the rounded path from that
 * size, fills it, clips to it and then lets the image draw inside.
 */
package com.bh.base.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.max

import com.bh.gpcs.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Uniform radius in px, applied only to corners that are still 0 when updateRadii runs.
     */
    private var radius = 0

    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var horizontalRadiusSum = 0
    private var verticalRadiusSum = 0

    private val clipPath = Path()

    // Fill colour of the rounded shape, taken from the background before onDraw clears it.
    private var fillColor = Color.TRANSPARENT

    init {
        loadAttributes(attrs)
        updateRadii()
        // A transparent ColorDrawable gives onDraw a colour to read. A background set in XML is
        // kept and read there instead.
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun loadAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0).apply {
            try {
                // getDimensionPixelSize rounds to whole pixels. A missing attribute gives 0, which
                // updateRadii treats as unset.
                radius = getDimensionPixelSize(R.styleable.RoundImageView_radius, 0)
                topLeftRadius = getDimensionPixelSize(R.styleable.RoundImageView_topLeftRadius, 0)
                topRightRadius = getDimensionPixelSize(R.styleable.RoundImageView_topRightRadius, 0)
                bottomRightRadius = getDimensionPixelSize(R.styleable.RoundImageView_bottomRightRadius, 0)
                bottomLeftRadius = getDimensionPixelSize(R.styleable.RoundImageView_bottomLeftRadius, 0)
            } finally {
                recycle()
            }
        }
    }

    fun updateRadii() {
        // A corner that is already non-zero keeps its value, so a later setRadius only changes
        // corners still at 0.
        if (topLeftRadius == 0 && radius != 0) {
            topLeftRadius = radius
        }
        if (topRightRadius == 0 && radius != 0) {
            topRightRadius = radius
        }
        if (bottomRightRadius == 0 && radius != 0) {
            bottomRightRadius = radius
        }
        if (bottomLeftRadius == 0 && radius != 0) {
            bottomLeftRadius = radius
        }

        // Example: topLeft 10, bottomLeft 20, topRight 5 and bottomRight 0 give horizontal 20 + 5
        // = 25 and vertical 10 + 20 = 30.
        horizontalRadiusSum =
            max(topLeftRadius, bottomLeftRadius) + max(topRightRadius, bottomRightRadius)
        verticalRadiusSum =
            max(topLeftRadius, topRightRadius) + max(bottomLeftRadius, bottomRightRadius)
    }

    /**
     * The defaults are the current values, so callers name only the corners they change. A 0
     * passed here is replaced by radius when radius is non-zero.
     */
    fun setRadii(
        topLeft: Int = topLeftRadius,
        topRight: Int = topRightRadius,
        bottomRight: Int = bottomRightRadius,
        bottomLeft: Int = bottomLeftRadius
    ) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomRightRadius = bottomRight
        bottomLeftRadius = bottomLeft
        updateRadii()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            // Only a ColorDrawable background supplies the fill colour; any other keeps the current one.
            (background as? ColorDrawable)?.let { fillColor = it.color }
            color = fillColor
            style = Paint.Style.FILL
        }

        clipPath.reset()
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so each
        // value appears twice.
        val radii = floatArrayOf(
            topLeftRadius.toFloat(), topLeftRadius.toFloat(),
            topRightRadius.toFloat(), topRightRadius.toFloat(),
            bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
        )
        // viewWidth and viewHeight stay 0 until the first changed layout, so before then this
        // rectangle is empty.
        clipPath.addRoundRect(
            RectF(0f, 0f, viewWidth, viewHeight),
            radii,
            Path.Direction.CW
        )

        // 绘制背景
        canvas.drawPath(clipPath, paint)

        // 裁剪画布
        canvas.clipPath(clipPath)

        // Remove the view background
        background = null

        // The background was cleared so it is not painted square around the shape; later draws
        // fill with the kept colour. The image goes last, inside the clip.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The size is only updated on a changed layout, and onDraw reads these fields.
        if (changed) {
            viewWidth = width.toFloat()
            viewHeight = height.toFloat()
        }
    }

    fun setRadius(radius: Int) {
        // Goes through updateRadii, so corners still at 0 take the new value.
        this.radius = radius
        updateRadii()
        invalidate()
    }
}
