package com.cyvator.cp.moment.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.gartano.cp.webservice.bean.feed.AudioMoment

/**
 * A moment's voice clip: the voice pill ([MomentVoiceSign]); tapping it plays or stops the clip.
 */
class MomentAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)
    private val playing = mutableStateOf(false)
    private var player: MediaPlayer? = null

    /** The row of the list this clip belongs to. */
    var position: Int = -1
        private set

    init {
        addView(composeView)
    }

    fun setAudio(audio: AudioMoment?, position: Int) {
        this.position = position
        stop()
        composeView.setContent {
            MomentVoiceSign(playing.value, audio?.url, audio?.duration) { url, play ->
                if (play) play(url) else stop()
            }
        }
    }

    private fun play(url: String) {
        stop()
        player = MediaPlayer().apply {
            setOnCompletionListener { this@MomentAudioView.stop() }
            setOnPreparedListener { start() }
            setDataSource(url)
            prepareAsync()
        }
        playing.value = true
    }

    private fun stop() {
        player?.release()
        player = null
        playing.value = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
