package com.cyvator.cp.dynamic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.resources.AppResources
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.R
import com.cyvator.cp.activity.AtPersonActivity
import com.cyvator.cp.activity.DynamicPublishActivity
import com.cyvator.cp.activity.TopicActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.activity.VideoDetailActivity
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.voicesign.VoiceSignFragment
import com.cyvator.cp.dynamic.video.PlayState
import com.cyvator.cp.dynamic.video.VideoDetailFragment
import com.cyvator.cp.dynamic.video.VideoDetailViewModel
import com.cyvator.cp.screenTexts
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.utils.DoubleUtils
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import res.ToastView
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** From the Me tab to my page's publish badge: a moment with text, a picture, a topic and an @ friend is listed on my page; a video moment plays from it; an empty one is refused by the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone's height: my page's traces sit below the profile
class PublishMomentTest : FromLauncherTest() {

    /** From the Me tab, my page's traces tab and its publish badge (a verified user): my page and the publish page. */
    private fun openPublish(backend: suspend () -> Unit = {}): Pair<ActivityController<out Activity>, ActivityController<out Activity>> {
        // PictureSelector drops a picker opened within 600 ms (device clock) of its last one, a time kept past a test
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val main = startMain(compose) {
            backend()
            BackendStandIn.verify(BackendStandIn.DEFAULT_UID)
        }
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(2, false)
        clickSized(76, 26)
        val page = open(UserActivity::class.java.name, shadowOf(main).nextStartedActivity)
        waitFor { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).fetchSemanticsNodes().takeIf { it.size == 2 } }
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performClick()
        clickSized(78, 78)
        return page to open(DynamicPublishActivity::class.java.name, waitFor { shadowOf(page.get()).nextStartedActivity }, )
    }

    @Test
    fun momentIsPublishedAndListedOnMyPage() {
        val (page, publishing) = openPublish {
            LivingRepository.follow("2002")
            LivingRepository.createTopic("今日份快乐")
        }
        val publish = publishing.get()

        compose.onNode(hasSetTextAction()).performTextInput("今天真开心")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("图片").performClick()
        val image = File.createTempFile("pick", ".png").also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(publish, image.absolutePath)))
        // a moment has one media part: with a picture, no voice is offered
        compose.onNodeWithText("语音").assertDoesNotExist()

        compose.onNodeWithText("#话题").performClick()
        pick(publish, TopicActivity::class.java.name) {
            waitFor { compose.onAllNodesWithText("今日份快乐").fetchSemanticsNodes().firstOrNull() }
            compose.onNodeWithText("今日份快乐").performClick()
            compose.onNodeWithText("1/3").performClick()
        }
        compose.onNodeWithText("@好友").performClick()
        pick(publish, AtPersonActivity::class.java.name) { picker ->
            waitFor { picker.findViewById<CheckBox>(R.id.select) }.performClick()
            picker.findViewById<android.view.View>(R.id.tvAtFinish).performClick()
        }
        compose.onNodeWithText("# 今日份快乐").assertExists()
        compose.onNodeWithText("@用户2002").assertExists()

        compose.onNodeWithText("发布").performClick()
        waitFor { publish.isFinishing.takeIf { it } }
        assertTrue(ShadowToast.showedCustomToast("审核通过后便会展示～", ToastView.message))
        publishing.pause().stop().destroy()

        // my page's traces list the moment
        // (the moments list sits in the page's Compose layout, which lays out on the Compose clock)
        val listed = waitFor { compose.waitForIdle(); screenTexts(page.get().window.decorView).takeIf { t -> t.any { "今天真开心" in it } } }
        assertTrue(listed.toString(), listed.any { "@用户2002" in it })
        assertTrue(listed.toString(), listed.any { "今日份快乐" in it })
        // its time as the app shows it
        assertTrue(listed.toString(), "刚刚" in listed)
        // with the picture it uploaded
        val moment = runBlocking(Dispatchers.IO) { LivingRepository.getUserMoments(BackendStandIn.DEFAULT_UID, 0, 5) }.data!!.list.single().toString()
        val url = Regex("${BackendStandIn.baseUrl}(${BackendStandIn.BUCKET}/dynamic/[^\"]+)").find(moment)!!.groupValues[1]
        assertEquals(image.length().toInt(), BackendStandIn.storedObject(url)!!.size)
        // the single landscape picture is listed at its shape, 200 dp across
        val photo = page.get().findViewById<View>(app.resources.ViewIds.momentPhotoImage)
        assertEquals(with(compose.density) { 200.dp.roundToPx() to 150.dp.roundToPx() }, photo.width to photo.height)
    }

    @Test
    fun videoMomentIsPublishedAndPlaysFromMyPage() {
        val (page, publishing) = openPublish()
        compose.onNode(hasSetTextAction()).performTextInput("看晚霞")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("视频").performClick()
        val video = File.createTempFile("pick", ".mp4").also { it.writeBytes(ByteArray(64) { i -> i.toByte() }) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(video.absolutePath, "video/mp4")))
        compose.onNodeWithText("发布").performClick()
        waitFor { publishing.get().isFinishing.takeIf { it } }
        publishing.pause().stop().destroy()

        // the moment keeps the uploaded video; its cover on my page opens it, and it plays to its end
        val url = urlOfMyMoment("video")
        assertEquals(video.length().toInt(), BackendStandIn.storedObject(url.removePrefix(BackendStandIn.baseUrl))!!.size)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        waitFor { compose.waitForIdle(); screenTexts(page.get().window.decorView).firstOrNull { "看晚霞" in it } }
        clickSized(119, 192)
        val detail = open(VideoDetailActivity::class.java.name, waitFor { shadowOf(page.get()).nextStartedActivity })
        val fragment = (detail.get() as VideoDetailActivity).supportFragmentManager.fragments.first { it is VideoDetailFragment }
        val model = ViewModelProvider(fragment)[VideoDetailViewModel::class.java]
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(PlayState.PLAYING, model.playState.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(PlayState.PLAY_COMPLETE, model.playState.value)
    }

    @Test
    fun voiceMomentIsListedWithItsVoiceAndLength() {
        val (page, publishing) = openPublish()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithText("语音").performClick()
        // the voice page: a take of 4 s held, then 完成 hands it back
        pick(publishing.get(), VoiceSignActivity::class.java.name) { voice ->
            val button = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).onLast()
            button.performTouchInput { down(center) }
            compose.mainClock.advanceTimeBy(1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            button.performTouchInput { up() }
            (voice as VoiceSignActivity).supportFragmentManager.fragments.filterIsInstance<VoiceSignFragment>().single().voiceSignModel.recordFile.writeBytes(ByteArray(256) { it.toByte() })
            compose.onNodeWithText("完成").performClick()
            waitFor<Boolean> { voice.isFinishing.takeIf { it } }
        }
        // with a voice, no picture or video is offered
        compose.onNodeWithText("图片").assertDoesNotExist()
        compose.onNodeWithText("视频").assertDoesNotExist()
        compose.onNodeWithText("发布").performClick()
        waitFor { publishing.get().isFinishing.takeIf { it } }
        publishing.pause().stop().destroy()
        // my page lists the voice alone with its length
        waitFor { compose.waitForIdle(); screenTexts(page.get().window.decorView).takeIf { "4s" in it } }
        // played to its end, the voice's control plays it again at the next tap
        val url = urlOfMyMoment("audio")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(4000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        clickSized(27, 27)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        clickSized(27, 27)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, players.size)
        assertEquals(ShadowMediaPlayer.State.STARTED, players[1].state)
    }

    @Test
    fun emptyMomentIsRefusedWithTheBackendsMessage() {
        val (_, publishing) = openPublish()
        compose.onNodeWithText("发布").performClick()
        waitFor { ShadowToast.showedCustomToast("请输入动态内容", ToastView.message).takeIf { it } }
        assertFalse(publishing.get().isFinishing)
        assertTrue(runBlocking(Dispatchers.IO) { LivingRepository.getUserMoments(BackendStandIn.DEFAULT_UID, 0, 5) }.data!!.list.isEmpty())
    }

    /** The address of my only moment's [media] ("video", "audio"), as the backend keeps it. */
    private fun urlOfMyMoment(media: String): String =
        runBlocking(Dispatchers.IO) { LivingRepository.getUserMoments(BackendStandIn.DEFAULT_UID, 0, 5) }.data!!.list.single()
            .asJsonObject["extends"].asJsonObject["info"].asJsonObject[media].asJsonObject["url"].asString

    private fun open(name: String, intent: Intent): ActivityController<out Activity> {
        assertEquals(name, intent.component?.className)
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
    }

    /** Opens the picker the publish page asked for, picks in it, and hands its result back. */
    private fun pick(publish: Activity, name: String, choose: (Activity) -> Unit) {
        val asked = shadowOf(publish).nextStartedActivity
        val picker = open(name, asked)
        choose(picker.get())
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).resultCode)
        shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker.get()).resultIntent)
        picker.pause().stop().destroy()
    }

    /** Taps the clickable of that size in dp (an image button with no text). */
    private fun clickSized(width: Int, height: Int) {
        val clickables = compose.onAllNodes(hasClickAction())
        val index = waitFor {
            clickables.fetchSemanticsNodes().indexOfFirst { node ->
                val density = compose.density
                with(density) { node.size.width == width.dp.roundToPx() && node.size.height == height.dp.roundToPx() }
            }.takeIf { it >= 0 }
        }
        clickables[index].performClick()
    }
}
