package com.cyvator.cp.profile

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.main.user.UserInfoFragment
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.TextSignActivity
import com.cyvator.cp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user's page shows their header; following them counts them a fan more; the own page opens its sign editors. */
@RunWith(RobolectricTestRunner::class)
class UserPageTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = startSignedIn()

    private fun open(uid: String): UserInfoFragment {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserActivity.start(from, uid)
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { compose.onAllNodesWithText("用户$uid").fetchSemanticsNodes().firstOrNull() }
        return page.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single()
    }

    private fun started(): Intent = waitFor { shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }

    @Test
    fun headerShownAndFollowAddsFan() {
        val page = open("2002")
        compose.onNodeWithText("2002").assertExists()
        compose.onAllNodesWithText("1").assertCountEquals(0)

        page.binding.followButton.performClick()
        waitFor { compose.onAllNodesWithText("1").fetchSemanticsNodes().firstOrNull() }
        assertEquals("已关注", page.binding.followButton.text.toString())
    }

    @Test
    fun ownPageOpensSignEditors() {
        open("1001")
        compose.onNodeWithText("添加个性签名可以吸引更多关注哦~", substring = true).performClick()
        assertEquals(TextSignActivity::class.java.name, started().component?.className)
        compose.onNodeWithText("添加声音").performClick()
        assertEquals(VoiceSignActivity::class.java.name, started().component?.className)
    }
}
