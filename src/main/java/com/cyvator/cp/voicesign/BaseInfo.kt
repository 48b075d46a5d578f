package com.cyvator.cp.voicesign

/**
 * What the voice sign page shows, under the names the page reads (each feeds the screen slot in
 * brackets): isRecording, a take (or the saved voice) can be re-recorded or saved [the bottom
 * buttons]; isPlaying, the saved voice is under review [the review badge]; isSaveEnabled, saving
 * replaces the voice already saved [the tip]; durationText [the time]; voicePath, the hint under
 * the time [its label]; status, where recording stands (0 nothing, 1 recording, 2 taken, 3 the
 * recorder failed; recording may start from 0 or 3); playState, the middle button (0 hold to
 * record, 1 playing: tap pauses, 2 ready: tap plays).
 */
data class BaseInfo(
    val isRecording: Boolean = false,
    val isPlaying: Boolean = false,
    val isSaveEnabled: Boolean = false,
    val durationText: String = "00:00",
    val voicePath: String = "",
    val status: Int = 0,
    val playState: Int = 0,
)

/** The page's state: [info], and whether the recorder is running (isRecordEnabled). */
data class VoiceSignUiState(val info: BaseInfo, val isRecordEnabled: Boolean = false)
