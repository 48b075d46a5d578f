/*
 * Holds one room receiver entry: a required receiver string plus a nullable avatar and nickname.
 */
package com.gartano.cp.h5

import androidx.annotation.Keep

@Keep
data class RoomReceiver(
    val receiver: String,
    val avatar: String?,
    val nickname: String?
)
