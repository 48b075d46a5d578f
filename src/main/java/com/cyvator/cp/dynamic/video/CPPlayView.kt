package com.cyvator.cp.dynamic.video

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.bralefen.play.BralefenPlayView
import kotlinx.coroutines.launch

class CPPlayView(
    context: Context,
    vm: VideoDetailViewModel,
    private var videoPath: String
) : BralefenPlayView(context) {

    /** The path the next play event plays. */
    fun setVideoPath(path: String) {
        videoPath = path
    }

    init {
        setDisplayMode2(0)
        // Runs in viewModelScope, so events keep reaching this view until the view model is
        // cleared. Play uses the current path (the constructor's, or the last setVideoPath), and the
        // event only supplies the start time.
        vm.viewModelScope.launch {
            vm.events.collect { videoEvent ->
                Logger2.i("VideoDetail", "onEvent videoEvent:${videoEvent}")
                when (videoEvent) {
                    is VideoDetailEvent.PauseEvent -> pause()
                    is VideoDetailEvent.ResumeEvent -> resume()
                    is VideoDetailEvent.PlayEvent -> play(videoPath, videoEvent.startTime)
                    is VideoDetailEvent.FastForwardEvent -> seekTo2(videoEvent.startTime)
                }
            }
        }
    }

    override fun setDisplayMode2(mode: Int) {
        super.setDisplayMode2(mode)
    }
}
