/*
 * Checks the Compose privacy consent on SplashActivity and where each answer leads, reading the
 * next started activity from the application's shadow. Agreeing stores key_agree_privacy as true.
 * It then opens LoginActivity when no user is stored, or MainActivity when key_user_info holds a
 * saved user. Disagreeing finishes the splash, leaves the flag false and starts no activity.
 */
package com.cyvator.cp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's privacy consent and where it leads. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())

    @Test
    fun agreeingWithoutStoredUserOpensLogin() {
        // Matched as a substring, so the agreement's name can sit inside a longer text node.
        compose.onNodeWithText("《用户隐私协议》", substring = true).assertExists()
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        assertTrue(PreferenceStore.getBoolean("key_agree_privacy", false))
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun agreeingWithStoredUserOpensMain() {
        // The saved user is written before the tap, so it is already stored when the consent is
        // given.
        PreferenceStore.putString(
            "key_user_info",
            GsonUtils.toJson(SavedUserInfo("t1", "1001", level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)),
        )
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun disagreeingClosesTheApp() {
        compose.onNodeWithText("不同意").performClick()
        compose.waitForIdle()
        assertTrue(compose.activity.isFinishing)
        // With false as the default, this passes only if the flag is absent or false after
        // refusing.
        assertFalse(PreferenceStore.getBoolean("key_agree_privacy", false))
        assertNull(app.nextStartedActivity)
    }
}
