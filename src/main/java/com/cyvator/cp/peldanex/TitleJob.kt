/*
 * Turns each title value into a top banner built from the notice URL template.
 */
package com.cyvator.cp.peldanex

import app.analytics.UrlConfig
import com.gartano.cp.room.top.RoomTopBanner
import com.gartano.cp.room.top.RoomTopFragment

/**
 * 持续收集状态，将其填入链接中的 %s 后交给 [fragment] 显示。
 */
internal suspend fun PeldaNexViewModel.titleJob(
    fragment: RoomTopFragment,
) {
    title().collect { visible ->
        fragment.setRoomBanner(
            RoomTopBanner(UrlConfig.playNoticeUrl.replace("%s", "$visible")),
        )
    }
}
