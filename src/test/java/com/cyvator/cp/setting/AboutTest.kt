/*
 * Drives the about screen's Compose content under Robolectric for a signed-in user. Each test
 * builds AboutActivity itself and then acts through the empty compose rule, which finds whatever
 * Compose host is running. The update test runs twice: first against a backend with no newer
 * release, then after a release is published, when it expects a dialog showing that release's
 * notes.
 */
package com.cyvator.cp.setting

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.cyvator.cp.activity.AboutActivity
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import font.IdRes
import res.ToastView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The about page's update check: the latest version says so, a newer release is offered; taps on the version open log mode. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    /**
     * An empty rule launches no activity, so it finds the AboutActivity that each test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = startSignedIn()

    @Test
    fun checksForUpdate() {
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        compose.onNodeWithText("检查更新").performClick()
        // showedCustomToast returns a Boolean. takeIf turns false into null, so waitFor gets a
        // value only once the toast has shown.
        waitFor { ShadowToast.showedCustomToast("当前已是最新版本", ToastView.message).takeIf { it } }

        BackendStandIn.publishRelease("1.2.0", "新版本 1.2.0", "更流畅的语音房")
        compose.onNodeWithText("检查更新").performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("更流畅的语音房", dialog.findViewById<TextView>(IdRes.tv_message).text.toString())
    }

    @Test
    fun fiveTapsOnTheVersionOpenLogMode() {
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        val version = compose.onNodeWithText("v1.1.9.1060").performScrollTo()
        // Four taps must leave log mode hidden and the fifth must show it, which pins the count at
        // exactly five.
        repeat(4) { version.performClick() }
        compose.onNodeWithText("日志模式").assertDoesNotExist()
        version.performClick()
        compose.onNodeWithText("日志模式").assertExists()
    }
}
