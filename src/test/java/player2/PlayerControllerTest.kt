/*
 * Drives PlayerController over Robolectric's shadow media player through create, data source,
 * prepare and start. The looper is advanced between steps so that prepared and completion are each
 * reported once, with no error.
 */
package player2

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import playback.MediaSource
import playback.PlayerListener
import java.time.Duration

/** The player controller over the system player: prepared, started, completed, each reported once. */
@RunWith(RobolectricTestRunner::class)
class PlayerControllerTest {

    @Test
    fun systemPlayerRunsToCompletion() {
        val url = "https://cdn.example/voice/v1.m4a"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(500, 0))
        val events = ArrayList<String>()
        val controller = PlayerController()
        controller.setListener(object : PlayerListener {
            override fun onCtrlPrepared() { events.add("prepared") }
            override fun onCtrlCompletion() { events.add("completed") }
            override fun onCtrlError(what: Int, extra: Int): Boolean { events.add("error $what"); return true }
        })
        // The test needs createPlayer to answer 0 for these arguments before any other call.
        assertEquals(0, controller.createPlayer(MediaSource(), 0, 2))
        controller.setDataSource(url, "", 2)
        controller.prepareAsync()
        // Preparation has no delay, so 50 ms of looper time lets prepared arrive before start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        controller.start()
        // 600 ms covers the 500 ms clip registered above, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(listOf("prepared", "completed"), events)
    }
}
