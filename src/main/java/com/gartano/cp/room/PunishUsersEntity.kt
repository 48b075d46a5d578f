/*
 * Holds a user's uid, avatar and nickname; each may be null.
 */
package com.gartano.cp.room

import androidx.annotation.Keep

@Keep
data class PunishUsersEntity(val uid: String?, val avatar: String?, val nickname: String?)
