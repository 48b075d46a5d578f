/*
 * Suspends while relaying every bottom-bar visibility value from the view model into the room's
 * bottom fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.bottom.RoomBottomFragment

/**
 * 持续收集底部栏状态并同步到 [fragment]。
 */
internal suspend fun PeldaNexViewModel.bottomJob(
    fragment: RoomBottomFragment,
) {
    bottomVisibility().collect { visible -> fragment.setBottomVisibility(visible) }
}
