/*
 * Opens the user agreement or privacy policy page when a span of login text is tapped, after
 * clearing focus and hiding the keyboard. It draws the span in dark gray without underline. A
 * linkType other than 1 or 2 only hides the keyboard.
 */
package app.login

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bh.gpcs.view.utils.UrlOpener
import app.ui.KeyboardUtil

class AgreementSpan(private val activity: AppCompatActivity, private val linkType: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        KeyboardUtil.clearFocusAndHideKeyboard(activity)

        val url = when (linkType) {
            1 -> "https://m.portal.example/html/user-agreement.html"
            2 -> "https://m.portal.example/html/privacy-policy.html"
            else -> return
        }
        UrlOpener.openUrl(activity, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#222222") // 超链接颜色
        ds.isUnderlineText = false    // 无下划线
    }
}
