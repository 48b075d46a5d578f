/*
 * Wraps a nullable list of PunishUsersEntity, kept from code shrinking.
 */
package com.gartano.cp.room

import androidx.annotation.Keep

@Keep
data class PunishUsersEntityList(val list: List<PunishUsersEntity>?)
