/*
 * Holds one user's display data for a room mini card. Only age, tmUid and gameTags are nullable.
 * ageText gives age as a string that is never null.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.GameBaseCard

data class RoomMiniCardUser(
    val avatar: String,
    val avatarFrame: String,
    val titleLogo: String,
    val name: String,
    val gender: GenderEnum,
    val age: Int?,
    val uid: String,
    val location: String,
    val followed: Boolean,
    val hasInvite: Boolean,
    val tmUid: String?,
    val level: Int,
    val levelIcon: String,
    val signature: String,
    val constellation: String,
    val gameTags: List<GameBaseCard>?
) {
    /**
     * Set once at construction, so age 23 gives "23" and a null age gives "". Being declared in
     * the body, it is left out of equals, hashCode and copy.
     */
    val ageText: String = age?.toString() ?: ""
}
