/*
 * Opens the settings page through an Android compose rule against a started and reset backend. It
 * then runs the logout flow: tap 退出登录, confirm in the dialog, and look for the login screen among
 * the activities the app started.
 */
package com.cyvator.cp.setting

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.CpApplication
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.SettingActivity
import com.gartano.cp.standin.BackendStandIn
import font.IdRes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings page opens; logging out asks, then returns to the login screen. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {

    @get:Rule
    val compose = createAndroidComposeRule<SettingActivity>()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
    }

    @Test
    fun logoutReturnsToLogin() {
        compose.onNodeWithText("关于APP").assertExists()
        compose.onNodeWithText("退出登录").performClick()
        compose.waitForIdle()
        ShadowDialog.getLatestDialog().findViewById<View>(IdRes.tv_confirm).performClick()
        // Runs the work that the confirm posted to the main looper, including any activity starts.
        shadowOf(Looper.getMainLooper()).idle()
        var started = app.nextStartedActivity
        // Each nextStartedActivity call removes one intent. The loop skips other intents until it
        // reaches LoginActivity or the queue runs out, and a null result fails the assert below.
        while (started != null && started.component?.className != LoginActivity::class.java.name) started = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started?.component?.className)
    }
}
