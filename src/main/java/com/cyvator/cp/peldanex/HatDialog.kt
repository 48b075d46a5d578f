/*
 * Hat dialog event built from a UserHatInfo; hatIcon, hatUrl, hatName and hatDesc are read from it
 * once, at construction.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.game.hat.UserHatInfo

data class HatDialog(
    private val userHatInfo: UserHatInfo,
    val isHatKing: Boolean,
) : HatGameStateEvent() {
    val hatIcon = userHatInfo.avatar
    val hatUrl = userHatInfo.hat
    val hatName = userHatInfo.name

    val hatDesc = userHatInfo.title
}
