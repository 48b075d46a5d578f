/*
 * Wraps ApplyUsersEntity records in a list that may itself be null.
 */
package com.gartano.cp.room.seatmanager

import androidx.annotation.Keep

@Keep
data class ApplyUsersEntityList(val list: List<ApplyUsersEntity>?)
