package app.gift.overlay

import android.graphics.SurfaceTexture
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.render.VideoRenderEngine
import com.bralefen.video_render.views.RenderTextureView
import com.cyvator.cp.gift.GiftBean
import com.gartano.cp.gift.fragment.GiftEffectFragment
import com.gartano.cp.webservice.bean.Gift
import com.gartano.cp.webservice.bean.GiftProperties
import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.Message
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Big gifts sent in a room play one at a time through the render engine, higher priority first,
 * each in the lower effectHeight% of the decor screen.
 */
@RunWith(RobolectricTestRunner::class)
class GiftWrapperRenderTest {

    private fun bean(id: String, priority: Int, effectHeight: Int, playable: Boolean = true): GiftBean {
        val url = "https://cdn.example/gift/$id.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(300, 0))
        val gift = Gift(id = id, name = id, icon = "", mp4 = if (playable) url else "",
            properties = GiftProperties(null, null, Message(effectHeight)))
        return GiftBean(GiftUser("1", "a", null, 1, null), GiftUser("2", "b", null, 1, null), gift,
            1, 1, 1, null, priority, null, null, null)
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun bigGiftsPlayByPriorityInTheirEffectArea() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val effects = GiftEffectFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, effects).commitNow()
        val decorView = RenderTextureView(activity)
        val screen = decorView.e()
        waitFor { screen.screenSurface != null }
        VideoRenderEngine.setScreenTag(screen, SurfaceTexture(0))
        VideoRenderEngine.setScreenSize(screen, 720, 1280)

        val wrapper = GiftWrapper(effects, decorView, MutableStateFlow(false))
        wrapper.giftEffectFragment = effects
        wrapper.addGift(bean("a", 1, 100))
        wrapper.addGift(bean("b", 3, 30))
        wrapper.addGift(bean("c", 5, 50))
        // first in line once a ends; without a video it is dropped and the queue goes on
        wrapper.addGift(bean("none", 9, 100, playable = false))

        // The viewport height of the gift on screen, sampled until the queue has played out.
        val heights = ArrayList<Int>()
        val end = System.currentTimeMillis() + 30_000
        while (heights.size < 3 && System.currentTimeMillis() < end) {
            // Playback time runs on the shared clock: advancing it lets each 300 ms video end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val widget = screen.widgets.toList().firstOrNull()
            val render = widget?.getSurface()?.getTargetRender(screen.screenSurface)
            val height = render?.viewportHeight ?: 0
            if (height > 0 && heights.lastOrNull() != height) heights.add(height)
            Thread.sleep(2)
        }
        assertEquals(listOf(1280, 640, 384), heights)
        waitFor { screen.widgets.isEmpty() }
    }
}
