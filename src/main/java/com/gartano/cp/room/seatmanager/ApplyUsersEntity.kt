/*
 * Holds one applicant's uid, avatar, nickname and linkid; only avatar is non-null.
 */
package com.gartano.cp.room.seatmanager

import androidx.annotation.Keep

@Keep
data class ApplyUsersEntity(
    val uid: String?,
    val avatar: String,
    val nickname: String?,
    val linkid: String?
)
