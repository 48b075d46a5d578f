/*
 * Maps each room info value to a top-bar info object built from its remain and gameIntroduction
 * fields.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.top.RoomTopFragment
import com.gartano.cp.room.top.RoomTopInfo

/**
 * 持续收集房间信息并同步到 [fragment]，数据为空时传入 null。
 */
internal suspend fun PeldaNexViewModel.roomInfoJob(
    fragment: RoomTopFragment,
) {
    roomInfo().collect { hatGameData ->
        fragment.setRoomItem(hatGameData?.let {
            RoomTopInfo(
                hatGameData.remain,
                hatGameData.gameIntroduction,
            )
        })
    }
}
