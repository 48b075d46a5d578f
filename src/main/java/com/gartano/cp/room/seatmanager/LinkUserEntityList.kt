/*
 * Wraps LinkUserEntity records; unlike ApplyUsersEntityList, this list is declared non-null.
 */
package com.gartano.cp.room.seatmanager

import androidx.annotation.Keep

@Keep
data class LinkUserEntityList(val list: List<LinkUserEntity>)
