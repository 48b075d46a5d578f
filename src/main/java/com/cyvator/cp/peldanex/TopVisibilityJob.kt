/*
 * Drives the top fragment's voice-enabled setting from each top-visibility value emitted by the
 * view model.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.top.RoomTopFragment

/**
 * 持续收集状态并同步到 [fragment]。
 */
internal suspend fun PeldaNexViewModel.topVisibilityJob(
    fragment: RoomTopFragment,
) {
    topVisibility().collect { visible -> fragment.setVoiceEnabled(visible) }
}
