package com.cyvator.cp.profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.voicesign.VoiceSignFragment
import com.cyvator.cp.waitFor
import com.gartano.cp.webservice.api.LivingApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URL
import java.time.Duration

/**
 * My page's voice sign entry: recorded by holding the button (the platform's recorder), then uploaded
 * and saved as the user's; my page shows it with its length. A saved sign is recorded again from my page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoiceSignTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startSignedIn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun heldButtonRecordsThenSavesAndMyPageShowsIt() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        openMyPage(from)
        compose.onNodeWithText("添加声音").performClick()
        val take = recordAndSave(from, 3)
        val saved = runBlocking { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("1001")) }.data!!
        assertArrayEquals(take, URL(saved.voiceSignature!!).readBytes())

        // my page, opened again, shows it with its length
        openMyPage(from)
        waitFor { compose.onAllNodesWithText("3s").fetchSemanticsNodes().firstOrNull() }
    }

    @Test
    fun savedSignIsRecordedAgainFromMyPage() {
        runBlocking { LivingApiModule.livingApi.setVoiceSign(LivingApi.VoiceSignParam("http://voice/saved.m4a", 5)) }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        openMyPage(from)
        waitFor { compose.onAllNodesWithText("重录声音").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("重录声音").performClick()
        // the page opens on the saved sign: its length, 重录 and 保存
        recordAndSave(from, 2) {
            waitFor { compose.onAllNodesWithText("00:05").fetchSemanticsNodes().firstOrNull() }
            compose.onNodeWithText("保存").assertExists()
            compose.onNodeWithText("重录").performClick()
        }
        openMyPage(from)
        waitFor { compose.onAllNodesWithText("2s").fetchSemanticsNodes().firstOrNull() }
    }

    @Test
    fun signPlayedToItsEndPlaysAgainAtTheNextTap() {
        runBlocking { LivingApiModule.livingApi.setVoiceSign(LivingApi.VoiceSignParam("http://voice/saved.m4a", 5)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice/saved.m4a"), ShadowMediaPlayer.MediaInfo(5000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        openMyPage(Robolectric.buildActivity(Activity::class.java).setup().get())
        // the sign's play control (24dp)
        val play = hasClickAction() and SemanticsMatcher("24dp") { it.size.width == with(compose.density) { 24.dp.roundToPx() } }
        waitFor { compose.onAllNodes(play).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(play).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        compose.onNode(play).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, players.size)
        assertEquals(ShadowMediaPlayer.State.STARTED, players[1].state)
    }

    @Test
    fun momentVoiceStartsEmptyAndTheSignKeepsItsOwn() {
        runBlocking { LivingApiModule.livingApi.setVoiceSign(LivingApi.VoiceSignParam("http://voice/saved.m4a", 5)) }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a moment's voice (the publish page's 语音) opens with nothing recorded, then records its own take
        from.startActivity(Intent(from, VoiceSignActivity::class.java).putExtra(VoiceSignFragment.KEY_IS_DYNAMIC, true))
        recordAndSave(from, 2, "完成") {
            settle()
            compose.onNodeWithText("按住录音").assertExists()
            compose.onNodeWithText("完成").assertDoesNotExist()
        }
        // the sign's page opens on the saved sign, whose 保存 saves no take but its own
        VoiceSignActivity.start(from)
        val sign = Robolectric.buildActivity(VoiceSignActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { compose.onAllNodesWithText("00:05").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("保存").performClick()
        settle()
        assertFalse(sign.isFinishing)
        assertEquals("http://voice/saved.m4a", runBlocking { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("1001")) }.data!!.voiceSignature)
    }

    /** My page (user 1001's), opened from [from]. */
    private fun openMyPage(from: Activity) {
        UserActivity.start(from, "1001")
        Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    }

    /** Lets the backend answer a request the page may have sent, and the page show it. */
    private fun settle() {
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** On the voice sign page [from] opened ([before] done first), a take of [seconds] held, then saved with [save]; answers the take. */
    private fun recordAndSave(from: Activity, seconds: Long, save: String = "保存", before: () -> Unit = {}): ByteArray {
        val activity = Robolectric.buildActivity(VoiceSignActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<VoiceSignFragment>().single()
        before()
        val button = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).onLast().performScrollTo()
        // held: the long press starts the recorder, the seconds pass, released
        button.performTouchInput { down(center) }
        compose.mainClock.advanceTimeBy(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        button.performTouchInput { up() }
        compose.onNodeWithText("点击试听").assertExists()
        // what the microphone gave (Robolectric's recorder writes no audio): no image, as the upload must not read it as one
        val take = ByteArray(256) { it.toByte() }
        page.voiceSignModel.recordFile.writeBytes(take)

        compose.onNodeWithText(save).performClick()
        waitFor { activity.isFinishing.takeIf { it } }
        return take
    }
}
