/*
 * Exercises AutoInviteEditActivity for a signed-in user. One test adds a text message through the
 * add menu and the editor, then expects it listed back as under review. The other test seeds an
 * image message, has it passed, and replaces its picture. The replacement goes through the picture
 * selector's result listener, then the upload, then the backend's message list. That list is
 * polled until the content URL changes.
 */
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
import app.setting.AutoInviteToRoomModel
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.time.Duration
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The auto-invite editor adds a text message: it is saved and listed back, under review; a passed picture is replaced. */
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
        // Lets the click's effects settle before the popup's views are searched.
        compose.waitForIdle()
        // the add menu, a centred list popup over the page
        waitFor { viewWithText("添加文字信息") }.performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput("来我房间聊天")
        // onLast takes the last of the 确定 nodes, in case the page still shows another.
        compose.onAllNodesWithText("确定").onLast().performClick()
        waitFor { compose.onAllNodesWithText("审核中").fetchSemanticsNodes().takeIf { it.isNotEmpty() } }
        compose.onNodeWithText("来我房间聊天").assertExists()
    }

    @Test
    fun passedPictureIsReplaced() {
        // Seeds one 4×4 image message through the repository and passes it with
        // passInvites("1001"), so the page opens on a passed picture that offers 修改.
        runBlocking { LivingRepository.uploadInviteMsg(AutoInviteToRoomModel.imageType, "http://pics/old.png", 4, 4) }
        BackendStandIn.passInvites("1001")
        Robolectric.buildActivity(AutoInviteEditActivity::class.java).setup()
        waitFor { compose.onAllNodesWithText("修改").fetchSemanticsNodes().firstOrNull() }
        // the gallery opens only 600 ms (device clock) after the last one (PictureSelector's double-click guard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("修改").performClick()
        // the user picks another picture in the gallery the app opened
        val file = File.createTempFile("pick", ".png").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The pick is delivered straight to the result listener that the app registered on the
        // selector's config, as the gallery would deliver it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(file.absolutePath, "image/png")))
        // The list must hold exactly one message. Polling ends once its content URL differs from
        // the old one, meaning both the upload and the replacement have finished.
        val url = waitFor { runBlocking { LivingRepository.getAutoInviteMsgList() }.data?.list?.single()?.content?.info?.takeIf { it != "http://pics/old.png" } }
        // The bytes served at the new URL must match the picked file's length, so what was
        // uploaded is the 4×4 PNG written above.
        assertEquals(file.length().toInt(), URL(url).readBytes().size)
    }
}
