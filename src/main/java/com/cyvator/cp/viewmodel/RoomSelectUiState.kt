/*
 * Room selection screen state: totals and current counts per room type, whether more can be
 * created, an optional tip and room list.
 */
package com.cyvator.cp.viewmodel

import com.gartano.cp.webservice.bean.RoomListEntity

data class RoomSelectUiState(
    var cpNum: Int,
    var partyNum: Int,
    var friendShipNum: Int,

    var cpCurrentNum: Int,
    var partyCurrentNum: Int,
    var friendShipCurrentNum: Int,

    var createMore: Boolean,
    var tip: String?,
    val roomList: List<RoomListEntity.Room>?
)
