package com.bh.gpcs.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Feedback, reached from the settings page, takes text and pictures and thanks the user. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    private val host = SettingsHost()

    @After
    fun stop() = host.stop()

    @Test
    fun feedbackNeedsTextTakesPicturesAndThanksTheUser() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        host.click(host.settings(), "意见反馈")
        val page = host.opened()
        host.click(page, "提交")
        assertTrue(host.toastShown("请输入反馈内容"))

        // the add tile opens the system picker; the picked picture goes into the grid
        val grid = host.view<RecyclerView>(page, R.id.l2)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.waitFor { true }
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/images/7")))
        assertEquals(2, grid.adapter!!.itemCount)

        host.view<EditText>(page, R.id.t).setText("比价结果不准确")
        Thread.sleep(600) // the button takes one tap per 500 ms
        host.click(page, "提交")
        // thanked 1.5 s later, as the code does it (no request)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        host.waitFor { page.isFinishing }
        assertTrue(host.toastShown("感谢您的反馈，我们会尽快处理您反馈的内容"))
    }
}
