/*
 * Holds the video screen's playback state and turns user taps into player commands sent through a
 * shared event flow. The player reports back through start, progress and completion callbacks.
 * These callbacks move the PlayState and the stored position that later commands read.
 */
package com.cyvator.cp.dynamic.video

import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VideoDetailViewModel : CPViewModel() {
    private val _playState = MutableStateFlow(PlayState.INIT)
    val playState = _playState

    /**
     * Replay 0 means a late subscriber sees no old commands; the 1000-slot buffer with SUSPEND
     * makes emit wait rather than drop when the collector is slow.
     */
    private val _events = MutableSharedFlow<VideoDetailEvent>(
        0, 1000, BufferOverflow.SUSPEND
    )
    val events = _events

    private val _progress = MutableStateFlow<PlayProgress?>(null)
    val progress = _progress

    private val _showCover = MutableStateFlow(true)
    val showCover = _showCover

    init {
        // The player view subscribes only once the screen is composed; the opening play event
        // waits for it, since an event sent with no collector is not delivered.
        viewModelScope.launch {
            _events.subscriptionCount.first { it > 0 }
            sendEvent(VideoDetailEvent.PlayEvent(0))
        }
    }

    fun seekTo(progress: Float) {
        val t = _progress.value
        // Maps a 0..1 fraction to a position in the total's units: 0.5 of a total of 120000 gives
        // 60000. With no progress yet, the total counts as 0.
        val v = (progress * (t?.total ?: 0)).toInt()
        _progress.update { _progress.value?.copy(progress = v) }
        sendEvent(VideoDetailEvent.FastForwardEvent(v))
    }

    fun onPlayClick() {
        mLogger.log("VideoDetail", "onPlayClick currentPlayState:${_playState.value}")
        // Only PLAYING, PAUSED and PLAY_COMPLETE act; any other state, INIT included, leaves the
        // tap with no effect.
        if (_playState.value == PlayState.PLAYING) {
            sendEvent(VideoDetailEvent.PauseEvent)
            _playState.update { PlayState.PAUSED }
        } else if (_playState.value == PlayState.PAUSED) {
            sendEvent(VideoDetailEvent.ResumeEvent(_progress.value?.progress ?: 0))
            _playState.update { PlayState.PLAYING }
        } else if (_playState.value == PlayState.PLAY_COMPLETE) {
            sendEvent(VideoDetailEvent.PlayEvent(_progress.value?.progress ?: 0))
        }
    }

    fun onPlayComplete() {
        _progress.update { _progress.value?.copy(progress = 0) }
        _playState.update { PlayState.PLAY_COMPLETE }
    }

    fun onPlayStarted() {
        _showCover.update { false }
        _playState.update { PlayState.PLAYING }
    }

    fun onProgressUpdate(total: Int, progress: Int) {
        // Reports arriving while paused or finished are ignored, so they cannot overwrite the
        // position reset by onPlayComplete or kept for resume.
        if (_playState.value != PlayState.PLAYING) {
            return
        }
        _progress.update {
            // The first report creates the record with its total; later ones change only the
            // position and keep that first total.
            _progress.value?.copy(progress = progress) ?: PlayProgress(
                total, progress
            )
        }
    }

    private fun sendEvent(event: VideoDetailEvent) {
        // Each event is emitted in its own coroutine, so callers never suspend.
        viewModelScope.launch {
            mLogger.log("VideoDetail", "_videoEvent.emit event:$event")
            _events.emit(event)
        }
    }

    companion object
}
