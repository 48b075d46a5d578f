/*
 * Plays a stream through the older live host using Robolectric's shadow media player. The stream
 * URL is registered as a 400 ms clip, and a render item whose sn is that URL is handed to the host
 * before start(0). The main looper is then pumped until completion arrives, and the recorded
 * events must be exactly one info 2012 followed by completion.
 */
package player.cloudrender

import android.os.Looper
import com.bralefen.video_render.RenderItemInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The older live host plays the stream its render item names (sn) and reports its events. */
@RunWith(RobolectricTestRunner::class)
class CloudPlayerRenderTest {

    @Test
    fun renderItemStreamPlaysToCompletion() {
        val url = "https://live.example/stream/s1.flv"
        // ShadowMediaPlayer plays only data sources registered this way; MediaInfo(400, 0) is a
        // 400 ms duration with no preparation delay, so completion comes within a few looper
        // steps.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(400, 0))
        val events = ArrayList<String>()
        // Only onInfo, onError and onCompletion record anything, so the list shows each info and
        // error the host forwards, in order.
        val callback = object : PlayerCallback {
            override fun onInfo(what: Int, extra: Long) { events.add("info $what") }
            override fun onSizeChanged(width: Int, height: Int) {}
            override fun onError(what: Int, extra: Long) { events.add("error $what") }
            override fun onCompletion() { events.add("completed") }
            override fun onBufferingUpdate(percent: Int) {}
            override fun onFrameInfo(type: Int, pts: Long, dts: Long, totalDuration: Long, extraDuration: Long, bitrate: Long,
                                     fps: Long, videoCacheTime: Long, audioCacheTime: Long, videoCacheSize: Long,
                                     audioCacheSize: Int, cacheCount: Int, decode: String?) {}
            override fun onData(uri: String?, tag: Int, random: Long, voiceOperate: ByteArray?) {}
            override fun onStop() {}
            override fun onPlayerReady() {}
            override fun onBufferingStart() {}
            override fun onBufferingStop() {}
            override fun onBufferingProgress(progress: Int) {}
            override fun onSeiMeta(sn: String?, op: Int, timestamp: Long, data: ByteArray?) {}
            override fun onCustomizeSeiMeta(op: Int, info: ByteArray?, data: ByteArray?) {}
            override fun onNetStats(handle: Int, fps: Long, videoBitRate: Long, speedKByte: Long, inSum: Long, idSum: Long,
                                    droppedFrames: Long, connectCostTime: Long, firstCostTime: Long, playCostTime: Long,
                                    viewWidth: Int, viewHeight: Int, videoFormat: String?) {}
        }
        val host = CloudPlayerRender()
        host.setContext(RuntimeEnvironment.getApplication())
        host.setCallback(callback)
        // The sn must equal the registered URL; nothing about uid, itemId, usign or groupId is
        // checked.
        host.setRenderInfo(RenderItemInfo(uid = "7", sn = url, itemId = "item-1").apply { usign = "sig"; groupId = -5 })
        host.start(0)

        // Each pass advances the main looper by 20 ms of shadow time and sleeps 5 ms so work from
        // other threads can post back; after 30 s the loop stops and the assertion fails with the
        // events so far.
        val end = System.currentTimeMillis() + 30_000
        while ("completed" !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertEquals(listOf("info 2012", "completed"), events)
        host.stop(0)
    }
}
