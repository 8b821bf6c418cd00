/*
 * Links a row of code fields that hold one character each: typing moves focus forward, delete on
 * an empty field steps back, and a full row reports the joined code. Each field gets its listeners
 * once, in the constructor.
 */
package verify

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText

/**
 * 验证码输入框联动：每框一位，输入后跳到下一框，空框按删除退回上一框；
 * 所有框填满时回调完整验证码
 */
class CodeInputWatcher(
    private val edits: List<EditText>,
    private val onComplete: (String) -> Unit
) {

    init {
        edits.forEachIndexed { index, edit ->
            edit.filters = arrayOf(InputFilter.LengthFilter(1))
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Clearing a field also fires this watcher; returning early keeps deletions
                    // from moving focus or reporting a code.
                    if (s.isNullOrEmpty()) return
                    if (index < edits.lastIndex) {
                        edits[index + 1].requestFocus()
                    }
                    // The code is rebuilt from all fields each time, so with six fields it reaches
                    // length six only when each one holds its character.
                    val code = edits.joinToString("") { it.text?.toString().orEmpty() }
                    if (code.length == edits.size) {
                        onComplete(code)
                    }
                }
            })
            edit.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                    && edit.text.isNullOrEmpty() && index > 0
                ) {
                    // The previous field is cleared as well as focused, so one press both steps
                    // back and erases that field; true consumes the key.
                    edits[index - 1].text?.clear()
                    edits[index - 1].requestFocus()
                    true
                } else {
                    false
                }
            }
        }
    }

    /** 清空所有输入框，焦点回到第一框 */
    fun clear() {
        edits.forEach { it.text?.clear() }
        edits.firstOrNull()?.requestFocus()
    }
}
