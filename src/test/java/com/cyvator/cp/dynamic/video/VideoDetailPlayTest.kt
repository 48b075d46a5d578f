/*
 * Plays a video moment from VideoDetailActivity through Robolectric's ShadowMediaPlayer, which is
 * told that the URL's media lasts 3000 ms. The test advances the main looper's clock and reads
 * play state and progress from the fragment's VideoDetailViewModel.
 */
package com.cyvator.cp.dynamic.video

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.cyvator.cp.activity.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A video moment plays through the player: first frame, progress against its length, completion. */
@RunWith(RobolectricTestRunner::class)
class VideoDetailPlayTest {

    @Test
    fun videoPlaysToItsEnd() {
        val url = "https://cdn.example/moment/v1.mp4"
        // The MediaInfo arguments are a 3000 ms duration and a 0 ms preparation delay, so
        // preparing the player takes no simulated time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        val page = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        VideoDetailActivity.start(page, url)
        val intent: Intent = shadowOf(page).nextStartedActivity
        val activity = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is VideoDetailFragment }
        // This returns the fragment's own model only when the fragment scopes VideoDetailViewModel
        // to itself.
        val model = ViewModelProvider(fragment)[VideoDetailViewModel::class.java]
        val main = shadowOf(Looper.getMainLooper())

        // After 1100 simulated ms, progress must fall between 500 and 1100, checked against the
        // 3000 ms total.
        main.idleFor(Duration.ofMillis(1100))
        assertEquals(PlayState.PLAYING, model.playState.value)
        assertEquals(3000, model.progress.value?.total)
        assertTrue(model.progress.value!!.progress in 500..1100)

        // 1100 + 2500 = 3600 ms, which is past the 3000 ms length, so completion must have been
        // reported.
        main.idleFor(Duration.ofMillis(2500))
        assertEquals(PlayState.PLAY_COMPLETE, model.playState.value)
    }
}
