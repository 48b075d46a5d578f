/*
 * Holds mutable UI state for a list of room authors: scroll and expand flags, an animation flag, a
 * single selected position that starts at -1, a layout width, and both the full and the selected
 * author lists.
 */
package com.gartano.cp.gift.fragment

import com.gartano.cp.gift.viewmodel.RoomAuthor
import app.log.AppLogger

data class GiftAuthorListState(
    var forbidScroll: Boolean = false,
    var isGiftExpand: Boolean = false,
    var doAnima: Boolean = false,
    var selectSinglePosition: Int = -1,
    var selectLayoutWidth: Int = 0,
    val authorList: ArrayList<RoomAuthor> = arrayListOf(),
    val selectAuthorList: ArrayList<RoomAuthor> = arrayListOf()) {

    /**
     * Sets the position and logs it; the value is not checked against authorList.
     */
    fun updateSelectSinglePosition(position:Int) {
        selectSinglePosition = position
        AppLogger.info("jdoe-gift", "GiftAuthorListFragment setSelectSinglePosition -$position")
    }
}
