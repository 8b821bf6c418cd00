/*
 * Keeps a "¥" prefix on a money field and limits the digits after it to a valid amount, then turns
 * the text into a count of cents. A text watcher repairs each edit after it lands, a key listener
 * blocks some deletions, and a focus listener adds or removes the lone symbol. The shared
 * suppressTextWatcher flag is set around every edit the class makes itself, so the watcher does
 * not react to those edits. getCleanedMoney strips the symbol and any trailing dot before
 * parseMoneyToCents does the conversion.
 */
package com.bh.gpcs.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class MoneyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * While true, afterTextChanged returns at once; each replace or delete below runs
     * afterTextChanged again, so it must be set first.
     */
    private var suppressTextWatcher = false

    init {
        setupInputHandling()
    }

    private fun setupInputHandling() {
        // 禁用长按复制粘贴
        isLongClickable = false

        // 强化聚焦策略
        isFocusable = true
        isFocusableInTouchMode = true

        // 禁止文本选择
        setTextIsSelectable(false)

        // 使用标准键盘事件监听
        setOnKeyListener { v, keyCode, event ->
            handleKey(this, v, keyCode, event)
        }

        setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(this, v, hasFocus)
        }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (suppressTextWatcher){
                    return
                }

                // The watcher returns early on empty text, so clearing the field on focus loss is
                // not undone by re-adding the symbol.
                val text = s?.toString().orEmpty()
                if (text.isEmpty()) return

                // 1. 符号存在性检查与修复
                if (!text.startsWith("¥")) {
                    suppressTextWatcher = true
                    // Typing "5" into an empty field gives "5", which is rewritten here to "¥5".
                    val newText = "¥" + text // 在起始位置插入符号
                    s?.replace(0, text.length, newText) // 全替换整个文本
                    suppressTextWatcher = false
                } else {
                    // 提取纯数字部分
                    val pureNumber = text.substringAfter("¥")

                    // 2. 金额规则校验
                    when {
                        // "¥." becomes "¥0." by rewriting everything after the symbol.
                        pureNumber == "." -> {
                            // 自动在起始位置补零并替换点号位置
                            suppressTextWatcher = true
                            s?.replace(1, text.length, "0.") // 替换从符号后第一个字符开始到末尾
                            suppressTextWatcher = false
                        }
                        // For "¥1.234", pureNumber is "1.234" with 3 decimals, so the substring
                        // keeps 5 - 1 = 4 characters, "1.23", and the text becomes "¥1.23".
                        countDecimals(pureNumber) > 2 -> {
                            suppressTextWatcher = true
                            // 截取小数点后两位
                            val validNumber = pureNumber.substring(
                                0,
                                pureNumber.length - (countDecimals(pureNumber) - 2)
                            )
                            s?.replace(1, text.length, validNumber)
                            suppressTextWatcher = false
                        }
                    }
                }
            }
        })
    }

    // 自定义按键处理
    private fun handleKey(editText: MoneyEditText, v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the DEL key so the default deletion does not run; false lets it
        // proceed.
        return when {
            // 专门监听 KEYCODE_DEL（按键码 67）
            keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN -> {
                val currentText = editText.text?.toString().orEmpty()
                val cursorPos = editText.selectionStart

                // 光标紧跟在货币符号后
                if (cursorPos == 1 && currentText.startsWith("¥")) {
                    // 阻止删除货币符号
                    return true
                }

                // 光标在末尾且小数点后只剩一位时
                if (currentText.contains(".") && cursorPos == currentText.length) {
                    val decimalStart = currentText.indexOf(".")
                    // For "¥1.5", the length is 4 and the dot is at 2, so the difference is 2 and
                    // ".5" is removed in one step, leaving "¥1".
                    if (currentText.length - decimalStart == 2) {
                        // 删除小数点及其后所有内容
                        editText.suppressTextWatcher = true
                        editText.text?.delete(decimalStart, currentText.length)
                        editText.suppressTextWatcher = false
                        return true
                    }
                }

                // 仅剩一个字符且不是货币符号时拦截删除
                if (currentText.length == 1) {
                    // A single character other than "¥" is consumed rather than deleted; a lone
                    // "¥" passes to the default handling.
                    return currentText != "¥"
                }

                false
            }

            else -> false
        }
    }

    private fun handleFocusChange(editText: MoneyEditText, v: View, hasFocus: Boolean) {
        if(hasFocus){
            val currentText = editText?.text?.toString().orEmpty()
            // setText("¥") runs the watcher, which leaves the text alone because the part after
            // the symbol is empty.
            if (currentText.isEmpty()){
                editText?.setText("¥")
                // 延迟将光标移到末尾
                editText?.post {
                    // 光标移到符号后
                    moveCursorToEnd(editText)
                }
            }else{
                // 原始有效内容重新定位到文本末尾
                editText?.setSelection(editText?.text?.length ?: 0)
            }
        }else{
            // Losing focus with only the symbol clears the field, so an untouched field ends up
            // empty.
            if(editText.text?.toString() == "¥"){
                editText.setText("")
            }
        }
    }

    // 光标定位封装函数
    private fun moveCursorToEnd(editText: MoneyEditText?) {
        if (editText == null) return
        editText.setSelection(
            editText.text?.length ?: 0
        )
    }

    // 计算小数位数
    private fun countDecimals(str: String): Int {
        // Only a dot followed by one or more digits at the very end counts, so "1." gives 0 and
        // "12" gives 0.
        val decimalRegex = Regex("\\.(\\d+)$")
        return decimalRegex.find(str)?.groupValues?.get(1)?.length ?: 0
    }

    // 获取过滤后的结果
    public fun getCleanedMoney():Long?{
        val text = this.text?.toString().orEmpty()
        // A field holding only the symbol, or nothing, gives null rather than zero.
        if (text.isBlank() || text == "¥") {
            return null
        }

        // "¥12." becomes "12"; "¥12.5" becomes "12.5", which the parser turns into 1250.
        val cleanedText = if (text.endsWith(".")){
            text.removeSuffix(".").replace("¥", "")
        }else{
             text.replace("¥","")
        }

        return parseMoneyToCents(cleanedText)
    }

    /**
     * Blank, null or malformed input gives 0, so 0 cannot tell "no amount" from a real zero. A
     * digit string too long for a Long makes toLong throw NumberFormatException.
     */
    fun parseMoneyToCents(amountStr: String?): Long {
        // 1. 空值/空格检查
        if (amountStr == null || amountStr.isBlank()) return 0

        // 2. 合法性校验
        if (amountStr.matches(Regex("^\\d+(\\.\\d{0,2})?$"))) {
            // 3. 补全小数位（如"10"→"10.00"）
            val fixedAmountStr = if (!amountStr.contains(".")) {
                amountStr + ".00"
            } else {
                // "3." passes the pattern with an empty decimal part, which padEnd turns into
                // "00", so it gives 300; "3.5" gives 350.
                val parts = amountStr.split(".")
                val decimalPart = parts[1].padEnd(2, '0').take(2)
                "${parts[0]}.$decimalPart"
            }
            // 4. 转成分（去掉小数点，转长整型）
            return fixedAmountStr.replace(".", "").toLong()
        } else {
            // 5. 格式错误时返回0
            return 0
        }
    }

}
