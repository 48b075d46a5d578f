/*
 * Bundles the nullable card, album, gift wall, relation and game data with an expand flag into one
 * UI state.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.webservice.bean.GameBaseCard
import com.cyvator.cp.main.me.ProfileItem

data class UiState(
    val userMiniCardState: UserMiniCardState?,
    val albumState: List<String>?,
    val giftWallState: GiftWallState?,
    val relationsState: List<ProfileItem>?,
    val gameState: List<GameBaseCard>?,
    val supportExpand: Boolean,
)
