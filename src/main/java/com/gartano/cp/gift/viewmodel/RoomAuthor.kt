/*
 * Describes a room user by uid, with an optional avatar and name and a mutable title.
 */
package com.gartano.cp.gift.viewmodel

import androidx.annotation.Keep

@Keep
data class RoomAuthor(val uid: String, val avatar: String?, val name: String?, var title: String? = "")
