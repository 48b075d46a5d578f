package mount

import app.gift.overlay.DecorProvider
import app.live.widget.VideoWidget
import callback.VideoPlayCallback
import com.bralefen.info.VideoEncodeParams
import java.util.LinkedList

/**
 * Plays the mounts users come in on, one after another, over the whole of the room's big-effect
 * screen ([decorProvider]), as the gift wrapper plays big gifts.
 */
class MountWrapper(private val decorProvider: DecorProvider) : MountListener, VideoPlayCallback {

    private val queue = LinkedList<String>()

    private var player: VideoWidget? = null

    private var playing = false

    override fun onMount(mount: String) {
        queue.add(mount)
        playNext()
    }

    // 1: started; anything else ends this mount (5: completed, else an error).
    override fun onPlayStatusChanged(url: String?, sn: Int, status: Int, code: Int) {
        if (status == 1) return
        playing = false
        playNext()
    }

    private fun playNext() {
        if (playing) return
        val mount = queue.poll() ?: return
        playing = true
        val params = VideoEncodeParams().apply {
            codec = "h264"
            layerWidth = 500
            layerHeight = 500
            path = mount
            layer = 2
            shouldAutoPlay = true
        }
        val screen = decorProvider.decor
        (player ?: VideoWidget(this, 2).also { player = it }).start(params, screen, screen.screenRect)
    }
}
