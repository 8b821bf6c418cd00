/*
 * Hides and shows the soft keyboard through the system InputMethodManager, looking the service up
 * from the given activity or the EditText's context on each call. The hide methods differ in where
 * the window token comes from: the focused view, an explicit view, or nothing at all when no view
 * has focus. hideKeyboardForView falls back to clearFocusAndHideKeyboard when it gets no view.
 * showKeyboard makes the EditText focusable and requests focus before it asks for the keyboard.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

// 键盘工具类
object KeyboardUtil {

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 获取当前获得焦点的View
        val view = activity.currentFocus
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    // 清除当前焦点并隐藏键盘
    fun clearFocusAndHideKeyboard(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (activity.currentFocus != null) {
            // The token is taken from the focused view, so hiding must run before clearFocus.
            // currentFocus is read again before clearing because it is looked up fresh on each
            // access.
            imm?.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            if (activity.currentFocus != null) {
                activity.currentFocus!!.clearFocus()
            }
        }
    }

    // 隐藏键盘接口
    fun hideKeyboardForView(activity: Activity?, view: View?) {
        if (activity == null) return
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            //不传view时，则收起当前焦点输入框
            KeyboardUtil.clearFocusAndHideKeyboard(activity)
        }
    }

    fun hideKeyboardForFocus(activity: Activity) {
        try {
            activity.currentFocus?.let {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // A flag of 0 also hides a keyboard opened with SHOW_FORCED, so it will
                // close the one showKeyboard opens.
                imm.hideSoftInputFromWindow(
                    it.windowToken, 0
                )
            }
        } catch (e: Exception) {
            // Any exception from the service lookup or the hide call is printed and swallowed, so
            // callers never see a failure.
            e.printStackTrace()
        }
    }

    fun showKeyboard(editText: EditText) {
        // 确保 EditText 可以获取焦点
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // 请求获取焦点
        editText.requestFocus()
        // 显示输入法键盘
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }
}
