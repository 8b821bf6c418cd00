package com.bh.gpcs.settings

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The granted permissions, reached from the settings page, and their explanation pages. */
@RunWith(RobolectricTestRunner::class)
class SystemPermissionTest {

    private val host = SettingsHost()

    @After
    fun stop() = host.stop()

    @Test
    fun grantedPermissionsAreListedAndExplained() {
        val settings = host.settings()
        host.click(settings, "系统权限管理")
        val empty = host.opened()
        assertEquals(View.VISIBLE, host.view<View>(empty, R.id.container).visibility)

        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR)
        Thread.sleep(510) // one tap per 500 ms
        host.click(settings, "系统权限管理")
        val page = host.opened()
        assertEquals(View.VISIBLE, host.view<View>(page, R.id.content).visibility)
        assertEquals(2, host.view<RecyclerView>(page, R.id.list).adapter!!.itemCount)
        assertTrue(host.shows(page, "日历"))

        // a row opens its explanation page, which reads the type from the route's extra
        host.click(page, "相机")
        assertTrue(host.shows(host.opened(), "为什么需要获取我的相机？"))
    }
}
