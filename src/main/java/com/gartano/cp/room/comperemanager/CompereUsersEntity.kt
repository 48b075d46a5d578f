/*
 * Holds one compere user record whose id, avatar, nickname and room id may be null.
 */
package com.gartano.cp.room.comperemanager

import androidx.annotation.Keep

@Keep
data class CompereUsersEntity(val uid: String?,
                              val avatar: String?,
                              val nickname: String?,
                              val roomid: String?)
