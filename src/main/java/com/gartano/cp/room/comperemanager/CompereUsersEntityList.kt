/*
 * Wraps a possibly null list of CompereUsersEntity records in one object.
 */
package com.gartano.cp.room.comperemanager

import androidx.annotation.Keep

@Keep
data class CompereUsersEntityList(val list: List<CompereUsersEntity>?)
