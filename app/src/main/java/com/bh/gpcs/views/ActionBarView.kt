/*
 * Renders a title bar from a bound image-and-text card. XML attributes are read once during
 * construction and applied to the card's label, icon and root background, and the content can be
 * offset below the status bar. A click on the icon goes through handleBackClick, which reads
 * systemBackEnabled and onBackClick when the click happens. Because of that, setSystemBack and
 * setOnBackClick take effect whenever they are called.
 */
package com.bh.gpcs.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageTextCardBinding
import com.bh.gpcs.R
import com.gyf.immersionbar.ImmersionBar
import androidx.core.content.res.ResourcesCompat
import app.extension.setMarginTop

class ActionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the card layout becomes this view's child. It and the
     * defaults below are declared before the init block, so Kotlin sets them before initAttributes
     * uses them.
     */
    private val binding = ImageTextCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These are fallbacks for attributes missing from XML. The title color also serves as the
     * default label color.
     */
    private val defaultTextColor = resources.getColor(R.color.f,context.theme)
    private val defaultTextSize = resources.getDimension(R.dimen.a)
    private val defaultBackgroundColor = resources.getColor(R.color.w,context.theme)

    private val statusBarEnabled: Boolean = true

    // 控制系统返回行为
    private var systemBackEnabled: Boolean = true
    private var onBackClick: (() -> Unit)? = null

    init {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Reads from attrs and defStyleAttr only, with no default style resource. The try/finally
        // makes sure recycle runs even if a read or updateViews throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.a, defStyleAttr, 0)

        try {
            // 获取自定义属性值
            val actionBarText = typedArray.getString(R.styleable.a_abv_title) ?: ""
            val actionBarTextColor = typedArray.getColor(R.styleable.a_abv_titleColor, defaultTextColor)
            // getDimension returns pixels, which is why updateViews sets the size with
            // COMPLEX_UNIT_PX rather than sp.
            val actionBarTextSize = typedArray.getDimension(R.styleable.a_abv_titleSize, defaultTextSize)
             val backgroundColor = typedArray.getColor(R.styleable.a_abv_background, defaultBackgroundColor)
            val backButtonVisible = typedArray.getBoolean(R.styleable.a_abv_showBack, true)
            val function_icon = typedArray.getResourceId(R.styleable.a_abv_icon,
                ResourcesCompat.ID_NULL)
            val additionalLabel = typedArray.getString(R.styleable.a_abv_label) ?: ""
            val additionalLabelColor = typedArray.getColor(R.styleable.a_abv_labelColor, defaultTextColor)
            val isStatusBarEnabled = typedArray.getBoolean(R.styleable.a_abv_statusBar, true)

            // Enabled unless abv_statusBar is false. In that case the content layout gets the
            // status bar height as its top margin.
            if(isStatusBarEnabled) {
                // 为 layoutActionBar 添加状态栏高度的 marginTop
                val defaultMarginTop = ImmersionBar.getStatusBarHeight(context)
                binding.contentLayout.setMarginTop(defaultMarginTop)
            }

            // Dark status-bar icons are requested only when the view's context is itself an
            // AppCompatActivity. Any other context, such as a wrapper around the activity, skips
            // this step.
            val activity = context as? AppCompatActivity
            activity?.let {
                val it1 = ImmersionBar.with(it,false)
                        it1.statusBarDarkFont(true)
                        it1.init(   )
            }

            // 设置View内容
            updateViews(
                actionBarText,
                actionBarTextColor,
                actionBarTextSize,
                backgroundColor,
                backButtonVisible,
                function_icon,
                additionalLabel,
                additionalLabelColor
            )
        } finally {
            // 释放资源
            typedArray.recycle()
        }
    }

    /**
     * The activity's back dispatch runs before the custom callback, so when both are active the
     * callback fires after back handling. With system back disabled and no callback set, a click
     * does nothing.
     */
    private fun handleBackClick(view: ActionBarView, view_click:View) {
        // 处理系统返回行为（如果启用）
        if (systemBackEnabled) {
            (view.context as? AppCompatActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
       view.onBackClick?.invoke()
    }


    private fun updateViews(
        mainText: String,
        mainTextColor: Int,
        mainTextSize: Float,
        backgroundColor: Int,
        backButtonVisible: Boolean,
        function_icon: Int,
        additionalLabel: String,
        additionalLabelColor: Int
    ) {

        binding.root.setBackgroundColor(backgroundColor)
        // Set the text and properties for the label
        binding.labelView.text = mainText
        binding.labelView.setTextColor(mainTextColor)
        binding.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize)

        // Set the icon and visibility
        binding.iconView.setImageResource(function_icon)
        // showBack defaults to true. GONE also removes the icon's space from the layout.
        binding.iconView.visibility = if (backButtonVisible) View.VISIBLE else View.GONE

        binding.iconView.setOnClickListener {  handleBackClick(this,it)  }
    }

    fun setOnBackClick(onBackClick: (() -> Unit)?) {
        this.onBackClick = onBackClick
    }

    fun setSystemBack(enabled: Boolean) {
        systemBackEnabled = enabled
    }

    /**
     * Changes only the text; the color and size set from attributes stay as they are.
     */
    fun setTitle(title: String) {
        binding.labelView.text = title
    }
}
