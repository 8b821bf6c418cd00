/*
 * String checks and masking helpers that treat null and empty the same way through
 * TextUtils.isEmpty, so the later !! assertions only run on non-empty input. The mask methods
 * return input of the wrong length unchanged, and null comes back as "".
 */
package app.ui

import android.text.TextUtils
import java.util.regex.Pattern

// 手机号验证
// 电子邮箱验证
// 身份证号处理
// 字符串首字母大写
object StringUtil {

    fun isPhoneNumber(phone: String?): Boolean {
        if (isEmpty(phone)) return false
        // Example: "13812345678" matches, with 1, then a digit from 3 to 9, then nine more digits,
        // for eleven in total.
        val pattern = Pattern.compile("^1[3-9]\\d{9}$") // 中国手机号规则
        return pattern.matcher(phone!!).matches()
    }

    fun isEmail(email: String?): Boolean {
        if (isEmpty(email)) return false
        val pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
        return pattern.matcher(email!!).matches()
    }

    fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }

    fun isNotEmpty(str: String?): Boolean {
        return !isEmpty(str)
    }

    fun maskPhone(phone: String?): String {
        if (isEmpty(phone) || phone!!.length != 11) return phone ?: ""
        // Example: "13812345678" becomes "138****5678". An 11-character string with non-digits
        // does not match and is returned as is.
        return phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    }

    fun maskIdCard(idCard: String?): String {
        if (isEmpty(idCard) || (idCard!!.length != 18 && idCard.length != 15)) return idCard ?: ""
        return if (idCard.length == 18) {
            // 18 位身份证号的校验位可能是 X
            idCard.replace(Regex("(\\d{6})\\d{8}(\\d{3}[\\dXx])"), "$1********$2")
        } else {
            idCard.replace(Regex("(\\d{6})\\d{6}(\\d{3})"), "$1******$2")
        }
    }

    fun capitalizeFirst(str: String?): String {
        if (isEmpty(str)) return str ?: ""
        return if (str!![0].isLowerCase()) {
            // Only the first character changes, so "hello" becomes "Hello" and "Hello" is returned
            // unchanged.
            str[0].uppercaseChar() + str.substring(1)
        } else {
            str
        }
    }
}
