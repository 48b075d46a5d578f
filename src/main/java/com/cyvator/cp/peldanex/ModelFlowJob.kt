/*
 * Feeds the view model's top-icon data into the top fragment through a collector object rather
 * than a lambda.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.top.RoomTopFragment

/**
 * 持续收集顶部图标数据并交给 [fragment]。
 */
internal suspend fun PeldaNexViewModel.modelFlowJob(
    fragment: RoomTopFragment,
) {
    topIcons().collect(TopIconsCollector(fragment))
}
