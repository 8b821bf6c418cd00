/*
 * Draws a price as a row of text runs: a yen sign, the integer part, an optional decimal part and
 * a description. Each run has its own Paint, so sizes and colors can differ. setPrice turns an
 * amount in hundredths into these string parts, and measureWidths caches each run's width.
 * onMeasure sums those widths, and onDraw lays the runs out left to right on one shared baseline.
 * Until setPrice is first called, the cached widths are zero.
 */
package com.bh.gpcs.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.icu.math.BigDecimal
import android.util.AttributeSet
import android.view.View
import com.bh.gpcs.R
import com.bh.gpcs.view.utils.TypefaceCache
import app.extension.dpToPx

class CustomPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 独立的画笔实例
    private val yenPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
    }
    private val integerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
    }
    private val decimalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
    }
    private val descriptionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
    }
    // 各部分尺寸
    private var yenWidth = 0f
    private var integerWidth: Float = 0f
    private var decimalWidth: Float = 0f
    private var descriptionWidth: Float = 0f

    // 价格部分
    private var integerPart: String = "0"
    private var decimalPart: String = ""
    private var description: String = ""

    private val textBounds = Rect()
    private var textColor = Color.parseColor("#000000")
    /**
     * Defaults are given in sp and converted to pixels. XML values from getDimension are already
     * in pixels.
     */
    private var yenTextSize = 30f.toScaledPixels()
    private var integerTextSize = 40f.toScaledPixels()
    private var decimalTextSize = 24f.toScaledPixels()
    private var descriptionTextSize = 28f.toScaledPixels()

    init {
        if (attrs != null) {
            // Colors are applied only when attrs exist. The description color is read separately
            // and also falls back to black.
            context.obtainStyledAttributes(attrs, R.styleable.m, defStyleAttr, 0).apply {
                yenTextSize = getDimension(R.styleable.m_yenTextSize, yenTextSize)
                integerTextSize = getDimension(R.styleable.m_integerTextSize, integerTextSize)
                decimalTextSize = getDimension(R.styleable.m_decimalTextSize,  decimalTextSize)
                descriptionTextSize = getDimension(R.styleable.m_descTextSize,  descriptionTextSize)
                val textcolor = getColor(R.styleable.m_priceTextColor, textColor)
                yenPaint.color = textcolor
                integerPaint.color = textcolor
                decimalPaint.color = textcolor
                descriptionPaint.color = getColor(R.styleable.m_descTextColor, textColor)
                recycle()
            }
        }
        // 应用初始字体大小
        applyTextSizes()

        // 初始化字体
        val typeface = TypefaceCache.loadTypeface(context, "fonts/D-DIN-PRO-700-Bold.otf")
        // The description paint is not given this typeface and keeps its default one.
        yenPaint.typeface = typeface ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        integerPaint.typeface = typeface ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        decimalPaint.typeface = typeface ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    }

    /**
     * The baseline is taken from the paint with the largest text size, using the bounds of "Tg"
     * and that paint's descent. All runs share this baseline regardless of their own sizes.
     */
    private fun calculateBaseline() : Float {
        val paintWithMaxTextSize = listOf(yenPaint, integerPaint, decimalPaint, descriptionPaint)
            .maxByOrNull { it.textSize } ?: integerPaint

        // 使用最大TextSize的Paint和一致的文本计算Baseline
        // 确保使用一致的文本计算基准线，最好用最大的 TextSize 进行统一基准线计算。
        // 例如，使用 "Tg"、"Ag"、"Ij"来计算 Baseline，因为它们包含了大写字母、小写字母和下降/上升字符，从而确保基准线的平衡和一致性。
        paintWithMaxTextSize.getTextBounds("Tg", 0, 2, textBounds)
        // 获取对应Paint的fontMetrics
        val fontMetrics = paintWithMaxTextSize.fontMetrics

        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // For example, with height 100, no padding, a bounds height of 30 and a descent of 8,
        // centerY is 50 and the baseline is 50 + 15 - 8 = 57.
        return centerY + (textBounds.height() / 2f - fontMetrics.descent)
    }

    private fun measureWidths() {
        // A blank integer part means the zero-price placeholder is drawn, so its width is measured
        // from the same string that onDraw draws.
        yenWidth = if (integerPart.isBlank()){
            yenPaint.measureText("¥--")
        } else yenPaint.measureText("¥")
        integerWidth = integerPaint.measureText(integerPart)
        decimalWidth = if (decimalPart.isNotEmpty()) decimalPaint.measureText(".$decimalPart") else 0f
        descriptionWidth = descriptionPaint.measureText(description)
    }
    fun setPrice(price: Long, desc: String) {
        // A price of 0 clears both numeric parts. onDraw then shows the yen placeholder followed
        // by the description.
        if(price == 0L) {
            integerPart = ""
            decimalPart = ""
            description = desc
            measureWidths()
            requestLayout()
            invalidate()
            return
        }
        // Scale 2 with ROUND_DOWN keeps two decimals. For example, 12350 gives "123.50", which the
        // trimming below turns into "123.5", and 12300 gives "123.00", which becomes "123".
        val priceString = BigDecimal(price).divide(BigDecimal(100),2,BigDecimal.ROUND_DOWN).toString()
        val Numstring = when {
            priceString.endsWith(".00") -> priceString.substring(0, priceString.length - 3)
            priceString.endsWith("0") -> priceString.substring(0, priceString.length - 1)
            else -> priceString
        }
        // For example, 5 gives "0.05", so integerPart is "0" and decimalPart is "05".
        val parts = Numstring.split(".")
        integerPart = parts[0]
        decimalPart = if (parts.size > 1) parts[1] else ""
        description = desc
        measureWidths()
        requestLayout()
        invalidate()
    }

    // 按 scaledDensity 换算为像素
    private fun Float.toScaledPixels(): Float {
        return this * context.resources.displayMetrics.scaledDensity
    }

    /**
     * Only copies the stored sizes into the paints; it neither remeasures nor invalidates.
     */
    fun applyTextSizes() {
        yenPaint.textSize = yenTextSize
        integerPaint.textSize = integerTextSize
        decimalPaint.textSize = decimalTextSize
        descriptionPaint.textSize = descriptionTextSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Widths are recomputed on every draw, so the layout follows the paints' current sizes
        // even if they changed after setPrice.
        measureWidths()

        val baseline = calculateBaseline()
        // 起始X坐标
        var startX = paddingLeft.toFloat()

        // 绘制货币符号
        if (integerPart.isBlank())
            canvas.drawText("¥--", startX, baseline, yenPaint)
        else
            canvas.drawText("¥", startX, baseline, yenPaint)
        startX += yenWidth

        // 绘制整数
        canvas.drawText(integerPart, startX, baseline, integerPaint)
        startX += integerWidth

        // 绘制小数点和小数部分
        if (decimalPart.isNotEmpty()) {
            canvas.drawText(".$decimalPart", startX, baseline, decimalPaint)
            startX += decimalWidth
        }

        // Adds a fixed 2dp gap before the description. onMeasure adds the same 2dp to the width.
        startX += dpToPx(context,2f)
        // 绘制描述文字
        canvas.drawText(description, startX, baseline, descriptionPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算总宽度
        val totalWidth = (yenWidth + integerWidth + decimalWidth + descriptionWidth)

        // 计算最大高度（基于实际文本边界）
        var maxHeight = 0f
        for (paint in listOf(yenPaint, integerPaint, decimalPaint, descriptionPaint)) {
            // Height is measured from "test", which has no descender, and 7dp is added to the
            // result below.
            paint.getTextBounds("test", 0, 4, textBounds)
            maxHeight = maxOf(maxHeight, textBounds.height().toFloat())
        }

        // 加入 padding
        val measuredWidth = (totalWidth + paddingLeft + paddingRight + dpToPx(context,2f)).toInt()
        val measuredHeight = (maxHeight + paddingTop + paddingBottom + dpToPx(context,7f) ).toInt()

        // resolveSize honors EXACTLY specs and caps the desired size at AT_MOST limits.
        setMeasuredDimension(
            resolveSize(measuredWidth, widthMeasureSpec),
            resolveSize(measuredHeight, heightMeasureSpec)
        )
    }
}
