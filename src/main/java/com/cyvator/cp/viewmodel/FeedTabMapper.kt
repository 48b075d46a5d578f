/*
 * Converts a server feed category into a tab: id and name become strings, the template number
 * becomes a layout mode.
 */
package com.cyvator.cp.viewmodel

import com.gartano.cp.webservice.bean.feed.FeedCategoryEntity

object FeedTabMapper {
    fun toTab(entity: FeedCategoryEntity): CategoryBean =
        CategoryBean(
            entity.tabId.toString(),
            entity.tabName.toString(),
            entity.tabTemplate.toLayoutMode()
        )

    /**
     * Null or any other number gives UNKNOWN.
     */
    private fun Int?.toLayoutMode(): LayoutMode =
        when (this) {
            1 -> LayoutMode.GRID_TWO
            2 -> LayoutMode.LINEAR
            3 -> LayoutMode.MOMENT
            else -> LayoutMode.UNKNOWN
        }

}
