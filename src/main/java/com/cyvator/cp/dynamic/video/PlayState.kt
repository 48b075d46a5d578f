/*
 * Lists four playback stages: initial, playing, paused and finished.
 */
package com.cyvator.cp.dynamic.video

enum class PlayState(code: Int) {
    INIT(0),
    PLAYING(1),
    PAUSED(2),
    PLAY_COMPLETE(3)
}
