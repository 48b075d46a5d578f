/*
 * Describes one linked user: identity, audio flag, position, seat and income; only avatar is
 * non-null.
 */
package com.gartano.cp.room.seatmanager

import androidx.annotation.Keep

@Keep
data class LinkUserEntity(
    val uid: String?,
    val avatar: String,
    val nickname: String?,
    val linkid: String?,
    val audio: String?,
    val position: String?,
    val seat: Int?,
    val income: Long?
) {
    /**
     * Only the exact string "1" means on; null or any other value means off.
     */
    val audioOn: Boolean
        get() = "1" == audio
}
