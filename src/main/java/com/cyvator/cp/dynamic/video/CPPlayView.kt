package com.cyvator.cp.dynamic.video

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.bralefen.play.BralefenPlayView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CPPlayView(
    context: Context,
    private val vm: VideoDetailViewModel,
    private var videoPath: String
) : BralefenPlayView(context) {

    /** The path the next play event plays. */
    fun setVideoPath(path: String) {
        videoPath = path
    }

    private var eventsJob: Job? = null

    init {
        setDisplayMode2(0)
        collectEvents()
    }

    // Runs in viewModelScope, so events keep reaching this view from creation until it is
    // detached from its window, and again once it is re-attached. Play uses the current path (the
    // constructor's, or the last setVideoPath), and the event only supplies the start time.
    private fun collectEvents() {
        eventsJob = vm.viewModelScope.launch {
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (eventsJob?.isActive != true) collectEvents()
    }

    override fun onDetachedFromWindow() {
        eventsJob?.cancel()
        eventsJob = null
        super.onDetachedFromWindow()
    }
}
