/*
 * Commands the video screen sends to its player: start or seek at a time, resume, or pause.
 */
package com.cyvator.cp.dynamic.video

sealed class VideoDetailEvent {
    data class PlayEvent(val startTime: Int) : VideoDetailEvent()

    data class FastForwardEvent(val startTime: Int) : VideoDetailEvent()

    data class ResumeEvent(private val startTime: Int) : VideoDetailEvent()

    object PauseEvent : VideoDetailEvent()
}
