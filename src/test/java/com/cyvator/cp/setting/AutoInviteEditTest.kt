package com.cyvator.cp.setting

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.cyvator.cp.activity.AutoInviteEditActivity
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.viewWithText
import com.cyvator.cp.waitFor
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The auto-invite editor adds a text message: it is saved and listed back, under review. */
@RunWith(RobolectricTestRunner::class)
class AutoInviteEditTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = startSignedIn()

    @Test
    fun savesTextMessage() {
        Robolectric.buildActivity(AutoInviteEditActivity::class.java).setup()
        compose.onNodeWithText("添加").performClick()
        compose.waitForIdle()
        // the add menu, a centred list popup over the page
        waitFor { viewWithText("添加文字信息") }.performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput("来我房间聊天")
        compose.onAllNodesWithText("确定").onLast().performClick()
        waitFor { compose.onAllNodesWithText("审核中").fetchSemanticsNodes().takeIf { it.isNotEmpty() } }
        compose.onNodeWithText("来我房间聊天").assertExists()
    }
}
