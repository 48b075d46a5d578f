/*
 * Carries a list of RoomAuthor entries, an update flag and a selected index, which is -1 by
 * default.
 */
package com.gartano.cp.gift.viewmodel

import androidx.annotation.Keep

@Keep
data class GiftRoomAuthorData(val list: List<RoomAuthor>, val update: Boolean = false, val selectPosition: Int = -1)
