/*
 * Shows a row of symbol keys above the soft keyboard for a target view, and inserts the tapped
 * symbol at the cursor when that view is an EditText. The constructor builds the PopupWindow first
 * and only then registers the keyboard height observer. Each height report is stored as the
 * vertical offset. A positive height shows the popup, and zero or less hides it. Every other
 * method reads the lateinit popupWindow, so createPopup has to run before them, which the init
 * block ensures.
 */
package app.search.transition

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.bh.gpcs.R
import com.bh.gpcs.view.utils.KeyboardHeightObserver

class SymbolPopup(
    private val activity: Activity,
    private val targetView: View
) {
    private lateinit var popupWindow: PopupWindow
    /**
     * Keyboard height from the last report, passed as the y offset so the popup sits above the
     * keyboard.
     */
    private var offsetY: Int = 0

    init {
        createPopup()
        // 注册键盘高度监听
        KeyboardHeightObserver(activity) { height ->
            this.onHeightChanged(height)
        }
    }

    /**
     * 监听键盘高度变化
     */
    fun onHeightChanged(height: Int) {
        offsetY = height
        if (height > 0) {
            showPopup()
        } else {
            dismissIfShowing()
        }
    }

    /**
     * 插入符号
     */
    fun insertSymbol(view: View) {
        val symbol = (view as TextView).text.toString()
        // 在光标位置插入符号
        if (targetView is EditText) {
            val editText: EditText = targetView
            // When text is selected, the symbol goes in front of the selection and the selected
            // text is kept.
            val cursorPosition = editText.selectionStart
            val editable = editText.editableText
            editable.insert(cursorPosition, symbol)
        }
    }

    /**
     * 隐藏弹窗
     */
    fun dismissPopup() {
        popupWindow.dismiss()
    }

    /**
     * 隐藏弹窗
     */
    fun dismissIfShowing() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * 创建符号弹窗
     */
    fun createPopup() {
        val view = LayoutInflater.from(activity).inflate(R.layout.h0, null)
        popupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Not focusable, so the popup does not take input focus away from the EditText underneath.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.animationStyle = 0
        val symbols = view.findViewById<TextView>(R.id.K3)
        symbols.setOnClickListener { v -> this.insertSymbol(v) }
    }

    /**
     * 显示弹窗
     */
    fun showPopup() {
        if (!popupWindow.isShowing) {
            // offsetY is read only here, so a height change while the popup is already visible
            // does not move it.
            popupWindow.showAtLocation(targetView, 8388691, 0, offsetY)
        }
    }

}
