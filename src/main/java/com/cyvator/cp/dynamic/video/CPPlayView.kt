package com.cyvator.cp.dynamic.video

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.bralefen.play.BralefenPlayView
import kotlinx.coroutines.launch

class CPPlayView(
    context: Context,
    vm: VideoDetailViewModel,
    videoPath: String
) : BralefenPlayView(context) {

    init {
        setDisplayMode2(0)
        // Runs in viewModelScope, so events keep reaching this view until the view model is
        // cleared. Play always uses the constructor's path, and the event only supplies the start
        // time.
        vm.viewModelScope.launch {
            vm.events.collect { videoEvent ->
                Logger2.i("VideoDetail", "onEvent videoEvent:${videoEvent}")
                when (videoEvent) {
                    is VideoEvent.PauseEvent -> pause()
                    is VideoEvent.ResumeEvent -> resume()
                    is VideoEvent.PlayEvent -> play(videoPath, videoEvent.startTime)
                    is VideoEvent.FastForwardEvent -> seekTo(videoEvent.startTime)
                }
            }
        }
    }

    override fun setDisplayMode2(mode: Int) {
        super.setDisplayMode2(mode)
    }
}
