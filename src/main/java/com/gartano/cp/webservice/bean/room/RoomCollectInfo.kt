/*
 * Describes one room in the collect list; every field is nullable, and isOpen is read from the
 * is_open key.
 */
package com.gartano.cp.webservice.bean.room

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class RoomCollectInfo(
    val roomid: String?,
    val addtime: String?,
    val occupied: Int?,
    val title: String?,
    val logo: String?,
    @c("is_open")
    val isOpen: Boolean?,
    val watching: Int?
) : JSONBean
